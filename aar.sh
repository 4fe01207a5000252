#!/bin/bash
# Unpacks the AARs given, puts their classes in target/classes and makes every R with aapt.
set -e
t=target/aar
rm -rf $t && mkdir -p $t/gen target/classes
i=0
for a in "$@"; do
    d=$t/$((i += 1))
    unzip -qo "$a" -d $d
    [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -x 'META-INF/*' -d target/classes
    pk=$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
    [ ! -d $d/res ] || res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay --extra-packages ${pk#:} -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -J $t/gen -F target/app.apk
javac -nowarn -d target/classes $(find $t/gen -name R.java)
