#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: classes into target/classes, res into target/aar-res,
# then links all resources with aapt (R.java into target/generated-sources/r, target/resources.ap_)
# and writes Robolectric's test_config.properties. Run by exec-maven-plugin at generate-sources; idempotent.
set -euo pipefail
SELF=$(cd "$(dirname "$0")" && pwd)/$(basename "$0")
cd "$(dirname "$SELF")/.."
ROOT=$PWD
T=$ROOT/target
APP_PKG=dallafen.popsci.shtvbum
MANIFEST=$ROOT/src/main/AndroidManifest.xml
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RDIR=$T/generated-sources/r
APK=$T/resources.ap_
STAMP=$T/aar.stamp

command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "aar.sh: needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$MANIFEST" ] || { echo "aar.sh: $MANIFEST missing" >&2; exit 1; }
shopt -s nullglob
aars=("$T"/aars/*.aar)
[ ${#aars[@]} -gt 0 ] || { echo "aar.sh: no AARs in target/aars (run through mvn)" >&2; exit 1; }

# Robolectric reads these three keys (always rewritten: cheap, and test-classes may have been cleaned)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS

# Skip the rest when nothing changed since the last run
inputs=("$MANIFEST" "$ROOT/pom.xml" "$SELF" "$T/aars")
for d in src/main/res src/main/assets; do [ -e "$d" ] && inputs+=("$ROOT/$d"); done
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -d "$RDIR" ] && [ -d "$T/classes/androidx/core" ] \
   && [ -z "$(find "${inputs[@]}" -newer "$STAMP" -print -quit)" ]; then
  echo "aar.sh: up to date"; exit 0
fi

rm -rf "$T/aar-res" "$T/aar-tmp" "$T/aar-classes" "$RDIR" "$APK" "$STAMP"
mkdir -p "$T/aar-res" "$T/aar-tmp" "$T/aar-classes" "$RDIR" "$T/classes"
pkgs=()
resdirs=()
for aar in "${aars[@]}"; do
  name=$(basename "$aar" .aar)
  x=$T/aar-tmp/$name
  mkdir -p "$x"
  unzip -q -o "$aar" -d "$x"
  # classes: target/aar-classes (libraries only), copied into target/classes below for javac and surefire
  for j in "$x"/classes.jar "$x"/libs/*.jar; do unzip -q -o "$j" -d "$T/aar-classes"; done
  # package of the library, when it has resources
  if [ -s "$x/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    cp -r "$x/res" "$T/aar-res/$name"
    resdirs+=("$T/aar-res/$name")
  fi
done

# aapt v1 fixes: <id name=x/> -> <item type="id" .../>; no format= on android: attrs in declare-styleable
find "$T/aar-res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  s{(<declare-styleable\b.*?</declare-styleable>)}{ my $b=$1; $b =~ s{<attr\b[^>]*>}{ my $t=$&; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t }ge; $b }gse;'
# declare every id the libraries use (forward references, e.g. in material)
mkdir -p "$T/aar-res/zz-ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "${resdirs[@]}" | sed -E 's/@\+?id\///' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'; } > "$T/aar-res/zz-ids/values/ids.xml"
resdirs+=("$T/aar-res/zz-ids")

# app res first: first match wins; material before appcompat so its overrides apply
ordered=()
for d in "${resdirs[@]}"; do case $(basename "$d") in material-*) ordered=("$d" "${ordered[@]}");; *) ordered+=("$d");; esac; done
args=(package -f -m --auto-add-overlay -M "$MANIFEST")
[ -d src/main/res ] && args+=(-S "$ROOT/src/main/res")
for d in "${ordered[@]}"; do args+=(-S "$d"); done
[ -d src/main/assets ] && args+=(-A "$ROOT/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
args+=(-I "$FRAMEWORK" --extra-packages "$extra" -J "$RDIR" -F "$APK")
aapt "${args[@]}"
rm -rf "$T/aar-tmp" "$T/aar-classes/module-info.class"
cp -a "$T/aar-classes/." "$T/classes/"
touch "$STAMP"
echo "aar.sh: ${#aars[@]} AARs unpacked, resources linked into $APK"
