#!/usr/bin/env bash
# Starts the stand-in server with the mod on a run directory (default run/); build first: mvn -B package
set -euo pipefail
ici=$(cd "$(dirname "$0")" && pwd)
mods="$ici/stubs/mods/dynasty_home:$ici/stubs/mods/dynasty_villes:$ici/stubs/mods/openpartiesandclaims"
exec java -cp "$ici/target/classes:$mods:$(cat "$ici/target/classpath.txt")" standin.Lanceur "${1:-run}"
