#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar and target/test-aar: their classes go into
# target/classes (test-only ones into target/test-classes), their res/ into Debian's aapt, which
# packages target/resources.ap_ for Robolectric and writes the R classes of the library packages.
set -eu
cd "$(dirname "$0")/target"
rm -rf aar-unpacked generated-sources/r
mkdir -p aar-unpacked generated-sources/r classes test-classes
res=(-S ../src/main/res)
packages=()
for aar in aar/*.aar; do
    dir=aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ]; then
        # aapt v1 reads no <id name=.../> (an aapt2 form).
        grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
for aar in test-aar/*.aar; do
    unzip -p "$aar" classes.jar > aar-unpacked/test.jar
    unzip -qo aar-unpacked/test.jar -d test-classes
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_ "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The checked-in R classes of these two packages are compiled instead.
rm generated-sources/r/com/zenvodor/schoolbusdriver/R.java generated-sources/r/androidx/recyclerview/R.java
