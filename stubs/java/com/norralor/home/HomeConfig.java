package com.norralor.home;

/** Stand-in for Dynasty Home's config: the default ville. */
public class HomeConfig {

    static HomeConfig actuelle = new HomeConfig();

    public String villeParDefaut;

    public static HomeConfig get() {
        return actuelle;
    }
}
