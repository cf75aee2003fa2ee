#!/bin/sh
cd target && mkdir -p aar gen
for f in dependency/*; do
  d=aar/${f#*/}; unzip -qo $f -d $d; unzip -qo $d/classes.jar -d classes
  [ -d $d/res/values ] && S="$S -S $d/res" && sed -i 's/<id name=/<item type="id" name=/' $d/res/values/*
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -I \
  /usr/share/android-framework-res/framework-res.apk -J gen --extra-packages ${P#:} -F resources.ap_ &&
javac -d classes $(find gen -name R.java)
