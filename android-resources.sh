#!/usr/bin/env bash
# Unpacks the resolved AARs (classes into the class folders, resources beside them), then runs
# aapt once over the app's and the libraries' resources: it writes the R classes and the
# resource APK that Robolectric loads, with the config that tells Robolectric where they are.
# Arguments: work folder, main class folder, test class folder.
set -euo pipefail
cd "$(dirname "$0")"
work=$1 classes=$2 testclasses=$3
rm -rf "$work/aars" "$work/r"
mkdir -p "$work/aars" "$work/r" "$classes" "$testclasses/com/android/tools"

res_args=() packages=()
unpack() { # list file, class folder, prefix
    local n=0 aar dir
    IFS=: read -ra aars < "$1" || true
    for aar in "${aars[@]}"; do
        [ -n "$aar" ] || continue
        n=$((n + 1))
        dir="$work/aars/$3$n-$(basename "$aar" .aar)"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        if [ "$3" = app ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
    rm -rf "$2/META-INF"
}
unpack "$work/app-aars.txt" "$classes" app
unpack "$work/test-aars.txt" "$testclasses" test

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$work/r" -F "$work/app.ap_" -S src/main/res -A src/main/assets "${res_args[@]}" \
    --extra-packages "$extra"

cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$work/app.ap_
android_custom_package=ae.gov.fenlevex.smartprosecution
PROPS
