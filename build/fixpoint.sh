#!/bin/bash
# usage: build/fixpoint.sh <path-regex>   (from the project root, after `mvn -B -q compile`)
# Finds which excluded .java files matching <path-regex> (paths under src/main/java, e.g. '^fr/ralrevex/')
# compile together with everything already in the build (plus stubs/ and the generated R).
# Writes the files that can come off build/excluded-sources.txt to target/fixpoint-ok.txt (javac only: Kotlin
# files are checked with the Maven build).
set -u
WT=$(pwd); RX=$1
T=$WT/target/fp; rm -rf $T; mkdir -p $T/out
# the compile class path: regenerated when pom.xml is newer than it
if [ ! -f target/cp.txt ] || [ pom.xml -nt target/cp.txt ]; then
  mvn -B -q dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile=target/cp.txt >/dev/null 2>&1 || { echo "mvn dependency:build-classpath failed"; exit 1; }
fi
CP="$(cat target/cp.txt):$WT/target/classes"
# pom may add libraries: add every jar under target/extra-cp if present
grep -E "$RX" build/excluded-sources.txt | grep '\.java$' | grep -vE '/[^/]+\.[0-9]+\.java$' | sed 's|^|src/main/java/|' | sort > $T/cand.txt
(cd src/main/java && find . -name '*.java' | sed 's|^\./|src/main/java/|') | sort > $T/all.txt
sed 's|^|src/main/java/|' build/excluded-sources.txt | sort > $T/excl.txt
comm -23 $T/all.txt $T/excl.txt > $T/base.txt
find stubs target/generated-sources/r -name '*.java' 2>/dev/null > $T/extra.txt
for i in $(seq 1 30); do
  rm -rf $T/out; mkdir -p $T/out
  cat $T/base.txt $T/cand.txt $T/extra.txt > $T/files.txt
  javac -J-Xmx3g -proc:none -nowarn -Xmaxerrs 1000000 -implicit:none -d $T/out -cp "$CP" @$T/files.txt > $T/log.txt 2>&1
  grep -oE '^[^:]+\.java' $T/log.txt | sed "s|^$WT/||" | sort -u > $T/err.txt
  n=$(comm -12 $T/cand.txt $T/err.txt | wc -l); b=$(comm -12 $T/base.txt $T/err.txt | wc -l)
  echo "iter $i: $(wc -l < $T/cand.txt) candidates, $n with errors, $b errors in files already in the build"
  [ "$b" != 0 ] && { echo "files already in the build fail (fix first):"; comm -12 $T/base.txt $T/err.txt | head; }
  [ "$n" = 0 ] && break
  comm -23 $T/cand.txt $T/err.txt > $T/c2.txt; mv $T/c2.txt $T/cand.txt
done
sed 's|^src/main/java/||' $T/cand.txt > $WT/target/fixpoint-ok.txt
echo "$(wc -l < $WT/target/fixpoint-ok.txt) files compile: $WT/target/fixpoint-ok.txt (javac log of the last round: $T/log.txt)"
