#!/usr/bin/env bash
# Build step: the app's JNI library smart_cropper (src/main/cpp), built into target/native.
# Uses the machine's g++ and Debian's OpenCV (libopencv-dev, found through pkg-config) and the JDK's JNI
# headers; no architecture-specific flags, so it builds the same on x86_64 and arm64.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/native
out=target/native/libsmart_cropper.so
sources=(src/main/cpp/*.cpp)

# Up to date: nothing to do.
if [[ -f $out ]] && [[ -z $(find src/main/cpp build/native.sh -newer "$out" -print -quit) ]]; then
    echo "smart_cropper: up to date"
    exit 0
fi

if ! pkg-config --exists opencv4; then
    echo "smart_cropper: OpenCV not found (install libopencv-dev)" >&2
    exit 1
fi

jdk=${JAVA_HOME:-}
if [[ -z $jdk || ! -f $jdk/include/jni.h ]]; then
    jdk=$(dirname "$(readlink -f "$(command -v javac)")")/..
fi
if [[ ! -f $jdk/include/jni.h ]]; then
    echo "smart_cropper: jni.h not found (set JAVA_HOME to a JDK)" >&2
    exit 1
fi

echo "smart_cropper: building $out"
# shellcheck disable=SC2046  # pkg-config output is meant to be split into words
g++ -std=c++17 -O2 -fPIC -shared -fvisibility=hidden -Wall -Wextra \
    -I"$jdk/include" -I"$jdk/include/linux" $(pkg-config --cflags opencv4) \
    "${sources[@]}" -o "$out.tmp" \
    -Wl,--as-needed -Wl,--no-undefined $(pkg-config --libs opencv4)
mv "$out.tmp" "$out"
