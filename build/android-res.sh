#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts the classes of the
# compile-scope ones in target/classes, runs aapt to make R (the app's and every library's) and the
# resource APK, and writes Robolectric's test_config.properties.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
aar="$target/aar"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for f in "$aar"/*.aar; do
  d="${f%.aar}"
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
  name="$(basename "$d")"
  if [ -f "$d/classes.jar" ]; then
    case "$name" in
      androidx.test.*) cp "$d/classes.jar" "$aar/$(echo "$name" | sed 's/-[0-9].*//').jar" ;;
      *) unzip -qo "$d/classes.jar" -d "$target/classes" -x 'META-INF/*' ;;
    esac
  fi
  case "$name" in androidx.test.*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.lordalin.movistar.lite
PROPS
