#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into the class path, res/ for aapt), then makes R
# for com.miteria.easymoto and for each library package, and the resource table Robolectric loads.
set -euo pipefail
target="$1"; framework="$2"
aars="$target/aars"; work="$aars/unpacked"
rm -rf "$work"; mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/android"
res_args=(); packages=()
for aar in "$aars"/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$work/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$aars/main/$name.aar" ]; then out="$target/classes"; else out="$target/test-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; }
  done
  if [ -f "$aars/main/$name.aar" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/android/resources.ap_"
