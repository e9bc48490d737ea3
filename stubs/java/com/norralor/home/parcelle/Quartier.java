package com.norralor.home.parcelle;

/** Stand-in for Dynasty Home's quartier: a named rectangle of a ville. */
public class Quartier {
    public String id;
    public String nom;
    public String ville;
    public String dimension;
    public int x1;
    public int z1;
    public int x2;
    public int z2;
}
