#!/usr/bin/env bash
# Links the app's and the support libraries' resources with Debian's aapt: R for the app and for each
# library package, target/app.ap_ for Robolectric; the libraries' classes.jar join the app's classes.
set -euo pipefail
cd "$(dirname "$0")/../target"
mkdir -p generated-sources/r classes
res=() packages=()
for aar in aar/*.aar; do
    dir="${aar%.aar}"
    mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
    if [ -f "$dir/classes.jar" ]; then (cd classes && jar xf "../$dir/classes.jar"); fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F app.ap_
