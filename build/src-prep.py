#!/usr/bin/env python3
"""Mirrors src/main/java into target/src-main, less the files named in build/excluded-sources.txt.

Both compilers (kotlinc, then javac) read target/src-main, so the one list decides what is in the build.
Lines of the list are paths under src/main/java; blank lines and lines starting with # are ignored.
Unchanged files keep their time stamps so that incremental compiles stay incremental.
"""
import os
import shutil
import sys

base = sys.argv[1] if len(sys.argv) > 1 else '.'
src = os.path.join(base, 'src/main/java')
dst = os.path.join(base, 'target/src-main')
with open(os.path.join(base, 'build/excluded-sources.txt')) as f:
    excluded = {l.strip() for l in f if l.strip() and not l.startswith('#')}

wanted = set()
for dirpath, _, names in os.walk(src):
    for name in names:
        rel = os.path.relpath(os.path.join(dirpath, name), src)
        if rel not in excluded:
            wanted.add(rel)
for dirpath, _, names in os.walk(dst):
    for name in names:
        rel = os.path.relpath(os.path.join(dirpath, name), dst)
        if rel not in wanted:
            os.remove(os.path.join(dirpath, name))
for rel in wanted:
    s, d = os.path.join(src, rel), os.path.join(dst, rel)
    if os.path.exists(d) and os.stat(d).st_mtime == os.stat(s).st_mtime and os.stat(d).st_size == os.stat(s).st_size:
        continue
    os.makedirs(os.path.dirname(d), exist_ok=True)
    shutil.copy2(s, d)
print('src-prep: %d files in the build, %d left out' % (len(wanted), len(excluded)))
