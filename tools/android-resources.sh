#!/usr/bin/env bash
# Does for Maven what the Android build does before javac: unpacks the AAR libraries (their
# classes into the class path, the test-only ones' into the test class path, their res/ beside
# the app's), makes R for the app and for each library package with Debian's aapt, packs the
# compiled resources and assets, and tells Robolectric where they are.
# Usage: android-resources.sh <build directory> <framework-res.apk>
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
build="$1"
framework="$2"

mkdir -p "$build/aar" "$build/classes" "$build/generated-sources/r" "$build/test-classes/com/android/tools"
res=(-S "$root/src/main/res")
packages=()
for aar in "$build"/aars/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$build/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$build/classes" -x 'META-INF/*'
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    package="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    [ -n "$package" ] && packages+=("$package")
done

# Test-only AARs (Robolectric's androidx.test ones): their classes go on the test class path.
for aar in "$build"/test-aars/*.aar; do
    name="$(basename "$aar" .aar)"
    [ -e "$build/aars/$name.aar" ] && continue
    dir="$build/test-aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$build/test-classes" -x 'META-INF/*'
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I "$framework" \
    "${res[@]}" \
    -A "$root/src/main/assets" \
    -J "$build/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$build/resources.ap_" > "$build/aapt.log" 2>&1 || status=$?
grep -v 'common_google_signin_btn_text' "$build/aapt.log" || true
[ "${status:-0}" = 0 ] || { echo "aapt failed" >&2; exit 1; }

cat > "$build/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=com.bridatix.MPSC.Library
EOF
