#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put the AARs in
# target/aars (compile/runtime scope) and target/aars-test (test scope).
# 1) staged build: src/main/java minus the files listed in staged-excludes.txt -> target/staged-java
#    (the pom's sourceDirectory, for javac and kotlinc; tar keeps mtimes for the staleness checks)
# 2) each AAR unzipped to target/aar/<groupId.artifactId>/; its classes.jar and libs/*.jar go to
#    target/classes (test AARs to target/test-classes), which javac, kotlinc and surefire all read
# 3) aapt: app res + AAR res -> R.java for the app packages and every AAR package, and
#    target/resources.ap_ (resources.arsc, compiled xml, assets), which Robolectric loads
set -euo pipefail
cd "$(dirname "$0")"
T=target
APP_PKGS=com.solrerio.common:com.solrerio.wearables:com.solrerio.wearables.hrm.engine  # besides the manifest's

rm -rf $T/staged-java && mkdir -p $T/staged-java $T/aar $T/classes $T/test-classes $T/generated-sources/r
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' \
   | grep -vxF -f <(sed 's/#.*//; s/[[:space:]]//g; /^$/d' ../../../staged-excludes.txt) | tar -cf - -T -) \
   | tar -xf - -C $T/staged-java

res_args=(-S src/main/res); extra=$APP_PKGS
for a in $T/aars/*.aar $T/aars-test/*.aar; do
  [ -f "$a" ] || continue
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$a" -d "$d"; fi
  case $a in $T/aars-test/*) out=$T/test-classes;; *) out=$T/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  has_res=$(ls -A "$d/res" 2>/dev/null || true)
  # androidx 1.0.0 AARs repeat the attrs of their support-28 twins, which aapt 1 rejects
  case $d in $T/aar/androidx.*) ls $T/aars/com.android.support.* >/dev/null 2>&1 && has_res= ;; esac
  [ -n "$has_res" ] && res_args+=(-S "$d/res")
  [ -s "$d/R.txt" ] && extra+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
# the tests' own assets join the app's in the package that Robolectric loads
assets=(); for a in src/main/assets src/test/assets; do [ -d $a ] && assets+=(-A $a); done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
