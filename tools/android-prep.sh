#!/usr/bin/env bash
# Android pre-compile step, run by exec-maven-plugin in generate-sources.
#   usage: android-prep.sh <basedir> <builddir> <app-package>
# - stages src/main/java minus tools/excluded-sources.txt into <builddir>/staged-src
# - unzips the AARs' classes.jar (+ libs/*.jar) into <builddir>/classes (test scope into
#   <builddir>/test-classes), so javac, kotlinc and surefire see them
# - aapt2 (Debian's package aapt): the app's R.java and the resource apk for Robolectric
#   (<builddir>/resources.ap_), the AARs' resources overlaid by the app's (the last -R wins).
#   aapt2, not aapt 1: the code's anim ids are of type 0x01, which aapt 1 keeps for attr
# - R (and R2) for every other package the code reads R from, and for each AAR package, with the
#   merged ids (tools/rgen.py)
# - <builddir>/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT2=${AAPT2:-aapt2}
TOOLS=$(cd "$(dirname "$0")" && pwd)
EXPLODED=$OUT/aar-exploded

command -v "$AAPT2" >/dev/null || { echo "aapt2 missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

python3 "$TOOLS/stage.py" "$BASE" "$OUT/staged-src"

# target/classes is rebuilt whole: a class left there from an earlier build of a file now left
# out would hide the gap from both compilers
rm -rf "$EXPLODED" "$OUT/generated-sources/r" "$OUT/aapt" "$OUT/classes"
mkdir -p "$EXPLODED" "$OUT/generated-sources/r" "$OUT/aapt" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# AndroidX & co. first, legacy support library (com.android.support, android.arch) last.
aars=$(ls "$OUT"/aar/*/*.aar 2>/dev/null | awk -F/ '{ legacy = ($NF ~ /^(com\.android\.support|android\.arch)\./); print legacy "\t" $NF "\t" $0 }' | sort | cut -f3)

lib_res=()
: > "$OUT/aapt/lib-rtxt.tsv"
for aar in $aars; do
  scope=$(basename "$(dirname "$aar")")
  dir=$EXPLODED/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  if [ "$scope" = test ]; then dest=$OUT/test-classes; else dest=$OUT/classes; fi
  # a jetified copy of the classes (see pom.xml) stands in for the AAR's own
  # (its layouts name the support library's Toolbar under its AndroidX name likewise)
  if [ -f "$OUT/jetified/$(basename "$aar" .aar).jar" ]; then
    cp "$OUT/jetified/$(basename "$aar" .aar).jar" "$dir/classes.jar"
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/android\.support\.v7\.widget\.Toolbar/androidx.appcompat.widget.Toolbar/g' {} + 2>/dev/null || true
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
  done
  rm -f "$dest"/META-INF/MANIFEST.MF "$dest"/META-INF/*.SF "$dest"/META-INF/*.RSA "$dest"/META-INF/*.DSA
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then lib_res+=("$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -s "$dir/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then
    printf '%s\t%s\n' "$pkg" "$dir/R.txt" >> "$OUT/aapt/lib-rtxt.tsv"
  fi
done

perl "$TOOLS/dedupe-attrs.pl" "$BASE/src/main/res" "${lib_res[@]}"

mkdir -p "$OUT/aapt/flat"
args=(link -o "$OUT/resources.ap_" --auto-add-overlay --no-version-vectors --debug-mode
      --manifest "$BASE/src/main/AndroidManifest.xml"
      -I "$FRAMEWORK_RES"
      --java "$OUT/generated-sources/r"
      --output-text-symbols "$OUT/aapt/R.txt")
# aapt 1 took the first -S as the winner; aapt2 the last -R: the legacy support library first,
# then AndroidX & co., then the app
ordered=("$BASE/src/main/res")
for r in "${lib_res[@]}"; do ordered=("$r" "${ordered[@]}"); done
n=0
for r in "${ordered[@]}"; do
  n=$((n + 1))
  "$AAPT2" compile --dir "$r" -o "$OUT/aapt/flat/$n.zip"
  args+=(-R "$OUT/aapt/flat/$n.zip")
done
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi
"$AAPT2" "${args[@]}"

python3 "$TOOLS/rgen.py" "$OUT/aapt/R.txt" "$OUT/aapt/lib-rtxt.tsv" "$OUT/staged-src" "$APP_PKG" "$OUT/generated-sources/r"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
EOP
