#!/bin/sh
# Builds libNativeImageProcessor.so (the filter library's native part) into OUT_DIR.
# Usage: stubs/native/build.sh OUT_DIR   (uses $JAVA_HOME, else the JDK of the javac on PATH)
set -e
if [ -z "$1" ]; then
    echo "usage: $0 OUT_DIR" >&2
    exit 1
fi
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi
mkdir -p "$1"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$1/libNativeImageProcessor.so" "$(dirname "$0")/NativeImageProcessor.c"
