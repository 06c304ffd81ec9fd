#!/usr/bin/env python3
"""Writes into README.md, between its exclusion markers, each file that tools/excluded-sources.txt
leaves out below its marker line, with the first reason target/exclusion-reasons.txt gives (run
after tools/shrink-excludes.py)."""
import os, re

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
reasons, cur = {}, None
for line in open(os.path.join(base, 'target/exclusion-reasons.txt'), encoding='utf-8'):
    if not line.startswith(' '):
        cur = line.strip()
    elif cur not in reasons:
        reasons[cur] = re.sub(r'\s+', ' ', line.strip().lstrip(':').strip())
listed = open(os.path.join(base, 'tools/excluded-sources.txt'), encoding='utf-8').read()
below = listed.split('# --- does not compile', 1)[1].splitlines()[1:]
rows = ['- `%s`: %s' % (f.strip(), reasons.get(f.strip(), 'does not compile')[:140].replace('`', "'"))
        for f in below if f.strip() and not f.startswith('#')]
readme = os.path.join(base, 'README.md')
text = open(readme, encoding='utf-8').read()
start, end = '<!-- exclusions -->\n', '<!-- /exclusions -->\n'
head, rest = text.split(start, 1)
text = head + start + '\n'.join(rows) + '\n' + end + rest.split(end, 1)[1]
open(readme, 'w', encoding='utf-8').write(text)
print(len(rows), 'files named')
