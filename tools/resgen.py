#!/usr/bin/env python3
"""Writes the resources that the code names and src/main/res lacks, in their plainest working
form, and pins the ids that the code's int-constant classes give (values/public.xml, ids.xml).

  usage: tools/resgen.py [--dry] [--only layout,string,...]
         tools/resgen.py [--dry] --relayout

What it reads: every .java/.kt file under src/main/java (built or not): R.<type>.<name> (any R
or R2), the int-constant classes (ViewIds, StringIds, R$id, ...: name = 0x7f.../21........),
and the uses of those classes' fields. What it writes, only where src/main/res has no resource of
that type and name yet (hand-made resources are never touched):
  values/ids.xml (every view id the code names), values/gen_strings.xml, gen_colors.xml,
  gen_dimens.xml, gen_styles.xml, gen_arrays.xml, gen_attrs.xml; drawable/ and mipmap-mdpi/
  placeholders (a 48dp PNG with one solid shape; a state list for selectors); anim/, raw/ and
  layout/ files. A layout holds the views that the code looks up or binds in it, each of the
  type the code casts or binds it to, sized and placed by the rules of relayout() (each view a
  size and a place of its own, one under another; lists share the room left; inputs start empty).
  --relayout applies those rules to the layouts already in src/main/res/layout.
values/public.xml pins every name of an int-constant class to its number when the resource
exists (in src/main/res or an AAR under target/aar-exploded, so run the build once first)."""
import collections, os, re, struct, sys, zlib

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(BASE, 'src/main/java')
RES = os.path.join(BASE, 'src/main/res')
AARS = os.path.join(BASE, 'target/aar-exploded')
DRY = '--dry' in sys.argv
ONLY = None
if '--only' in sys.argv:
    ONLY = set(sys.argv[sys.argv.index('--only') + 1].split(','))

TYPE_OF_BYTE = {0x01: 'anim', 0x03: 'array', 0x06: 'color', 0x08: 'drawable', 0x09: 'id',
                0x0c: 'layout', 0x0f: 'raw', 0x10: 'string', 0x11: 'style'}

# ---------------------------------------------------------------- sources
files = {}
for dp, _, fns in os.walk(SRC):
    for fn in fns:
        if fn.endswith(('.java', '.kt')):
            p = os.path.join(dp, fn)
            files[os.path.relpath(p, SRC)] = open(p, encoding='utf-8', errors='replace').read()

pkg_re = re.compile(r'^\s*package\s+([\w.]+)', re.M)
imp_re = re.compile(r'^\s*import\s+([\w.]+)\s*;?\s*$', re.M)
const_re = re.compile(r'\b([A-Za-z_]\w*)\s*(?::\s*Int\s*)?=\s*(0x7[fF][0-9a-fA-F]{6}|21\d{8})\b')

def strip_comments(text):
    text = re.sub(r'/\*.*?\*/', ' ', text, flags=re.S)
    return re.sub(r'(?<![:"])//[^\n]*', ' ', text)

# constant classes: FQN -> {name: (type, value)}
consts = {}
for rel, text in files.items():
    body = strip_comments(text)
    declared = set(re.findall(r'(?:\bint|\bval)\s+([A-Za-z_]\w*)\b', body))
    m = [(n, v) for n, v in const_re.findall(body) if n in declared]
    if len(m) < 3:
        continue
    pkg = (pkg_re.search(text) or [None, ''])[1]
    cls = os.path.basename(rel).split('.')[0]
    table = consts.setdefault(pkg + '.' + cls, {})
    for name, v in m:
        v = int(v, 0)
        t = TYPE_OF_BYTE.get((v >> 16) & 0xff)
        if t:
            table[name] = (t, v)
const_simple = collections.defaultdict(list)
for fq in consts:
    const_simple[fq.rsplit('.', 1)[1]].append(fq)

# classes named like resource-constant classes that stand nowhere (LayoutRes2, LayoutIds, ...)
have = set()
for rel, text in files.items():
    pkg = (pkg_re.search(text) or [None, ''])[1]
    have.add(pkg + '.' + os.path.basename(rel).split('.')[0])
    for n in re.findall(r'^\s*(?:public\s+|final\s+|abstract\s+|internal\s+|open\s+|data\s+)*(?:class|interface|object|enum)\s+(\w+)', text, re.M):
        have.add(pkg + '.' + n)
def missing_kind(simple):
    """the resource type of an int-constant class that stands nowhere, from its name"""
    for pat, kind in ((r'Layouts?|LayoutRes\d*|LayoutIds?\d*|LayoutId', 'layout'),
                      (r'Styleable\w*', 'styleable'), (r'Style(Res|Ids?)\d*', 'style'),
                      (r'Drawable(Res|Ids?)\d*', 'drawable'), (r'String(Res|Ids?)\d*', 'string'),
                      (r'Color(Res|Ids?)\d*', 'color'), (r'Dimen(Res|Ids?)\d*', 'dimen'),
                      (r'Anim\w*(Res|Ids?)\d*', 'anim'), (r'Raw(Res|Ids?)\d*', 'raw'),
                      (r'Attr(Res|Ids?)\d*', 'attr'), (r'(Id(Res\d*|s)|\w+Ids)', 'id')):
        if re.match(r'^\w*?' + pat + r'$', simple) and simple not in ('R', 'R2'):
            return kind
    return None

# ---------------------------------------------------------------- references
refs = collections.defaultdict(set)           # type -> names
file_layouts = collections.defaultdict(set)   # rel -> layouts
file_ids = collections.defaultdict(dict)      # rel -> id -> view type (or None)
styleables = collections.defaultdict(set)     # styleable -> attrs
r_re = re.compile(r'(?<![\w.])(?:([\w.]+)\.)?(R2?)\.(\w+)\.(\w+)')

def id_expr(name):
    """regex for an id reference to `name`: R.id.name, SomeIds.name or bare name"""
    return r'(?:(?:[\w.]*R2?\.id\.)|(?:[A-Z]\w*\.))?' + re.escape(name) + r'\b'

def resolve_type(simple, text, pkg):
    simple = simple.split('<')[0].strip()
    if not simple or not simple[0].isupper():
        return None
    if '.' in simple and simple[0].islower():
        return simple
    for imp in imp_re.findall(text):
        if imp.endswith('.' + simple):
            return imp
    return simple

def infer_type(idname, text, pkg):
    e = id_expr(idname)
    pats = [
        r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w.()]+\.)?findViewById\(\s*' + e,
        r'findViewById<\s*([A-Z][\w.]*)\s*>\(\s*' + e,
        r'findViewById\(\s*' + e + r'\s*\)\s*as\??\s+([A-Z][\w.]*)',
        r'findRequiredViewAsType\(\s*\w+\s*,\s*' + e + r'\s*,\s*"[^"]*"\s*,\s*([A-Z][\w.]*)\.class',
        r'castView\(\s*\w+\s*,\s*' + e + r'\s*,\s*"[^"]*"\s*,\s*([A-Z][\w.]*)\.class',
        r'@BindView\(\s*' + e + r'\s*\)\s*(?:@\w+\s+)*(?:(?:public|protected|private|lateinit|internal)\s+)*(?:var\s+\w+\s*:\s*)?([A-Z][\w.]*)',
        r'([A-Z][\w.]*)(?:<[^<>]*>)?\s+\w+\s*=\s*(?:[\w.()]+\.)?findViewById\(\s*' + e,
        r'val\s+\w+\s*:\s*([A-Z][\w.]*)\??\s*=\s*(?:[\w.()?!]+\.)?findViewById\(\s*' + e,
    ]
    for p in pats:
        m = re.search(p, text)
        if m:
            return resolve_type(m.group(1), text, pkg)
    m = re.search(r'\b(\w+)\s*=\s*(?:\([A-Z][\w.]*\)\s*)?(?:[\w.()?!]+\.)?findViewById\(\s*' + e, text)
    if m:
        field = m.group(1)
        d = re.search(r'\b([A-Z][\w.]*)(?:<[^<>]*>)?\s+' + re.escape(field) + r'\s*[;=,)]', text) or \
            re.search(r'(?:var|val)\s+' + re.escape(field) + r'\s*:\s*([A-Z][\w.]*)', text)
        if d:
            return resolve_type(d.group(1), text, pkg)
    return None

binding_of = {}   # Foo_ViewBinding rel -> Foo rel
for rel, raw in files.items():
    text = strip_comments(raw)
    pkg = (pkg_re.search(raw) or [None, ''])[1]
    imports = imp_re.findall(raw)
    imported_simple = {i.rsplit('.', 1)[1]: i for i in imports}
    ids_here = set()
    for qual, rcls, rtype, rname in r_re.findall(text):
        if qual.endswith('android') or qual == 'android':
            continue
        refs[rtype].add(rname)
        if rtype == 'layout':
            file_layouts[rel].add(rname)
        elif rtype == 'id':
            ids_here.add(rname)
        elif rtype == 'styleable':
            if '_' in rname and any(rname.startswith(s + '_') for s in refs['styleable'] if '_' not in s):
                pass
    # uses of constant classes (imported or same package) and of missing ones
    for simple, field in re.findall(r'(?<![\w.])([A-Z]\w*)\.([a-zA-Z_]\w*)\b', text):
        if field in ('class', 'this', 'super', 'Companion', 'INSTANCE'):
            continue
        fq = imported_simple.get(simple) or (pkg + '.' + simple)
        if fq in consts:
            if field in consts[fq]:
                t = consts[fq][field][0]
                refs[t].add(field)
                if t == 'layout':
                    file_layouts[rel].add(field)
                elif t == 'id':
                    ids_here.add(field)
        elif fq not in have and simple not in ('R', 'R2'):
            kind = missing_kind(simple)
            if kind and not fq.startswith(('android.', 'androidx.')) and \
                    re.match(r'^[a-z][a-z0-9_]*$' if kind == 'layout' else r'^[A-Za-z_]\w*$', field):
                refs[kind].add(field)
                if kind == 'layout':
                    file_layouts[rel].add(field)
    for s in re.findall(r'kotlinx\.android\.synthetic\.main\.(\w+)', raw):
        file_layouts[rel].add(s)
        refs['layout'].add(s)
    for i in ids_here:
        file_ids[rel][i] = infer_type(i, text, pkg)
    if rel.endswith('_ViewBinding.java'):
        binding_of[rel] = rel.replace('_ViewBinding.java', '.java')

# styleables: R.styleable.Foo and R.styleable.Foo_attr
for name in list(refs['styleable']):
    pass
sty_names = refs.get('styleable', set())
bases = {n for n in sty_names if not any(n.startswith(b + '_') for b in sty_names if b != n)}
for n in sty_names:
    for b in sorted(bases, key=len, reverse=True):
        if n.startswith(b + '_'):
            styleables[b].add(n[len(b) + 1:])
            break
    else:
        styleables[n]
# all ids named by any constant class
for fq, table in consts.items():
    for name, (t, v) in table.items():
        if t == 'id':
            refs['id'].add(name)

# ---------------------------------------------------------------- existing resources
def scan_res(resdir):
    found = collections.defaultdict(set)
    if not os.path.isdir(resdir):
        return found
    for d in os.listdir(resdir):
        rtype = d.split('-')[0]
        full = os.path.join(resdir, d)
        for fn in os.listdir(full):
            if rtype == 'values':
                x = open(os.path.join(full, fn), encoding='utf-8', errors='replace').read()
                for tag, name in re.findall(r'<(string-array|integer-array|declare-styleable|string|color|dimen|style|item|array|attr|bool|integer|plurals|drawable|public)(?=[\s>])[^>]*?\bname="([^"]+)"', x):
                    if tag == 'public':
                        continue
                    if tag == 'item':
                        m = re.search(r'<item\b[^>]*?\bname="' + re.escape(name) + r'"[^>]*\btype="(\w+)"', x)
                        tag = m.group(1) if m else 'item'
                    tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                    found[tag].add(name.replace('.', '_'))
            else:
                found[rtype].add(fn.split('.')[0])
    return found

existing = scan_res(RES)
lib = collections.defaultdict(set)
if os.path.isdir(AARS):
    for a in os.listdir(AARS):
        for t, ns in scan_res(os.path.join(AARS, a, 'res')).items():
            lib[t] |= ns
else:
    print('note: target/aar-exploded missing (build once first): AAR resources not seen', file=sys.stderr)

def exists(t, n):
    return n in existing[t] or n in lib[t]

def want(t):
    return ONLY is None or t in ONLY

written = collections.Counter()
def write(path, content, binary=False):
    written[path.split('/')[0]] += 1
    if DRY:
        return
    full = os.path.join(RES, path)
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with open(full, 'wb' if binary else 'w', **({} if binary else {'encoding': 'utf-8'})) as f:
        f.write(content)

def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"')

# ---------------------------------------------------------------- colours and art
PALETTE = [(0x3F, 0x8C, 0xD9), (0x4C, 0xAF, 0x50), (0xF5, 0x9E, 0x0B), (0xE5, 0x39, 0x35),
           (0x8E, 0x44, 0xAD), (0x00, 0x96, 0x88), (0xFF, 0x70, 0x43), (0x60, 0x7D, 0x8B)]
NAMED = {'white': (0xFF, 0xFF, 0xFF), 'black': (0x22, 0x22, 0x22), 'red': (0xE5, 0x39, 0x35),
         'green': (0x4C, 0xAF, 0x50), 'blue': (0x3F, 0x8C, 0xD9), 'yellow': (0xFF, 0xC1, 0x07),
         'orange': (0xFF, 0x98, 0x00), 'gray': (0x9E, 0x9E, 0x9E), 'grey': (0x9E, 0x9E, 0x9E),
         'pink': (0xF0, 0x62, 0x92), 'purple': (0x8E, 0x44, 0xAD), 'gold': (0xD4, 0xA0, 0x17),
         'transparent': None, 'trans': None}

def colour_for(name):
    n = name.lower()
    for word, rgb in NAMED.items():
        if re.search(r'(^|_|\d)' + word, n) or n.endswith(word):
            return rgb
    if re.search(r'text|txt|title|font|word', n):
        return (0x33, 0x33, 0x33)
    if re.search(r'(^|_)bg|background|window|divider|line', n):
        return (0xF2, 0xF2, 0xF2)
    return PALETTE[zlib.crc32(name.encode()) % len(PALETTE)]

def hexrgb(rgb):
    return '#00000000' if rgb is None else '#FF%02X%02X%02X' % rgb

def png(w, h, pixel):
    rows = b''.join(b'\x00' + b''.join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b'')

def shape_png(name, size=48):
    """placeholder art: one solid shape (a circle for round things, a 2 px bar for a line); written
    48 px to drawable/ (mdpi), it shows 48dp on every screen. What text may stand on (backgrounds,
    buttons, a control's "on" state) is a light tint of its colour, so dark text reads on it."""
    n = name.lower()
    rgb = colour_for(name) or (0xCC, 0xCC, 0xCC)
    if re.search(r'(^|_)bg|background|btn|button|shape|corner|rect|border|frame|card|dlg|dialog|banner|mask|_on$', n):
        if rgb == (0xF2, 0xF2, 0xF2):
            rgb = PALETTE[zlib.crc32(name.encode()) % len(PALETTE)]
        rgb = tuple(c + (255 - c) // 2 for c in rgb)
    round_ = re.search(r'circle|round|dot|avatar|point|oval|ball', n)
    h = 2 if re.search(r'(^|_)(divider|line)(_|$)', n) else size
    c = (size - 1) / 2.0
    def pixel(x, y):
        if round_ and h == size and (x - c) ** 2 + (y - c) ** 2 > (size / 2.0) ** 2:
            return (0, 0, 0, 0)
        return rgb + (255,)
    return png(size, h, pixel)

def off_png(size=48):
    """a control's "off" state: light grey, told apart from its tinted "on" state"""
    return png(size, size, lambda x, y: (0xDD, 0xDD, 0xDD, 255))

# ---------------------------------------------------------------- values
def gen_values():
    out = {}
    if want('id'):
        ids = sorted(n for n in refs['id'] if not exists('id', n))
        # ids.xml is owned by this tool: rewrite it whole
        body = ''.join('    <item name="%s" type="id"/>\n' % n for n in sorted(set(ids) | (existing_ids_file())))
        out['values/ids.xml'] = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + body + '</resources>\n'
    if want('string'):
        ns = sorted(n for n in refs['string'] if not exists('string', n))
        if ns:
            out['values/gen_strings.xml'] = merge_values('values/gen_strings.xml', ns,
                lambda n: '    <string name="%s">%s</string>\n' % (n, esc(humanize(n))))
    if want('color'):
        ns = sorted(n for n in refs['color'] if not exists('color', n))
        if ns:
            out['values/gen_colors.xml'] = merge_values('values/gen_colors.xml', ns,
                lambda n: '    <color name="%s">%s</color>\n' % (n, hexrgb(colour_for(n))))
    if want('dimen'):
        ns = sorted(n for n in refs['dimen'] if not exists('dimen', n))
        if ns:
            def dim(n):
                m = re.search(r'(\d+)', n)
                unit = 'sp' if re.search(r'(^|_)sp|text|font', n) else 'dp'
                return '    <dimen name="%s">%s%s</dimen>\n' % (n, m.group(1) if m else '8', unit)
            out['values/gen_dimens.xml'] = merge_values('values/gen_dimens.xml', ns, dim)
    if want('style'):
        ns = sorted(n for n in refs['style'] if not exists('style', n.replace('.', '_')))
        if ns:
            def sty(n):
                parent = 'Theme.AppCompat.Light.Dialog' if re.search(r'dialog|dlg|popup|alert', n.lower()) else \
                    ('Theme.AppCompat.Light.NoActionBar' if re.search(r'theme|activity', n.lower()) else '')
                return '    <style name="%s"%s/>\n' % (n, ' parent="%s"' % parent if parent else '')
            out['values/gen_styles.xml'] = merge_values('values/gen_styles.xml', ns, sty)
    if want('array'):
        ns = sorted(n for n in refs['array'] if not exists('array', n))
        if ns:
            out['values/gen_arrays.xml'] = merge_values('values/gen_arrays.xml', ns,
                lambda n: '    <string-array name="%s">\n        <item>%s</item>\n    </string-array>\n' % (n, esc(humanize(n))))
    if want('attr'):
        ns = sorted(n for n in refs['attr'] if not exists('attr', n))
        if ns:
            out['values/gen_attr_defs.xml'] = merge_values('values/gen_attr_defs.xml', ns,
                lambda n: '    <attr name="%s" format="%s"/>\n' % (n, attr_format(n)))
    if want('styleable'):
        # gen_attrs.xml is owned by this tool: rewritten whole, so a styleable gains new attrs; the formats it held (hand-corrected ones too) and styleables the code no longer
        # names are kept
        own = os.path.join(RES, 'values/gen_attrs.xml')
        oldfmt, blocks = {}, []
        if os.path.exists(own):
            x = open(own, encoding='utf-8').read()
            oldfmt = dict(re.findall(r'<attr name="([^"]+)" format="([^"]+)"', x))
            blocks = list(re.finditer(r'(?s)    <declare-styleable name="([^"]+)">.*?</declare-styleable>\n', x))
            for n in re.findall(r'<declare-styleable name="([^"]+)"', x):
                existing['styleable'].discard(n)
            for n in re.findall(r'<attr name="([^"]+)" format=', x):
                existing['attr'].discard(n)
            if not DRY:
                os.remove(own)
        ns = sorted(n for n in styleables if not exists('styleable', n))
        kept = ''.join(m.group(0) for m in blocks if m.group(1) not in ns)
        if ns:
            def decl(n):
                attrs = ''.join('        <attr name="%s"/>\n' % a if exists('attr', a) else
                                '        <attr name="%s" format="%s"/>\n' % (a, oldfmt.get(a, attr_format(a))) for a in sorted(styleables[n]))
                return '    <declare-styleable name="%s">\n%s    </declare-styleable>\n' % (n, attrs)
            out['values/gen_attrs.xml'] = merge_values('values/gen_attrs.xml', ns, decl).replace('</resources>', kept + '</resources>')
    for path, content in out.items():
        write(path, content)

def existing_ids_file():
    p = os.path.join(RES, 'values/ids.xml')
    if not os.path.exists(p):
        return set()
    return set(re.findall(r'name="([^"]+)"', open(p, encoding='utf-8').read()))

def merge_values(path, names, render):
    p = os.path.join(RES, path)
    old = open(p, encoding='utf-8').read() if os.path.exists(p) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
    add = ''.join(render(n) for n in names)
    return old.replace('</resources>', add + '</resources>')

def humanize(n):
    words = re.sub(r'([a-z])([A-Z])', r'\1 \2', n).replace('_', ' ').strip()
    return (words[:1].upper() + words[1:]) if words else n

def attr_format(a):
    a = a.lower()
    if re.search(r'color|colour', a):
        return 'color|reference'
    if re.search(r'size|width|height|gap|margin|padding|radius|stroke|space|offset', a):
        return 'dimension|reference'
    if re.search(r'^(is|has|have|show|enable|can)|select|check|visible|auto', a):
        return 'boolean'
    if re.search(r'src|icon|image|drawable|bg|background|res$', a):
        return 'reference'
    if re.search(r'speed|duration|count|num|max|min|mode|type|index|time', a):
        return 'integer'
    return 'string|reference'

# ---------------------------------------------------------------- files: drawable, mipmap, anim, raw
def gen_files():
    if want('drawable'):
        upper = sorted(n for n in refs['drawable'] if not exists('drawable', n) and not re.match(r'^[a-z0-9_]+$', n))
        if upper:
            # a file name can't hold capitals: a colour drawable in values
            write('values/gen_drawables.xml', merge_values('values/gen_drawables.xml', upper,
                  lambda n: '    <drawable name="%s">%s</drawable>\n' % (n, hexrgb(colour_for(n)))))
        for n in sorted(refs['drawable']):
            if exists('drawable', n) or n in upper:
                continue
            if re.search(r'selector|_sel$|_sel_|^sel_|checkbox|_check$|radio|switch|toggle|state', n.lower()):
                write('drawable/%s_on.png' % n, shape_png(n + '_on'), True)
                write('drawable/%s_off.png' % n, off_png(), True)
                write('drawable/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n'
                      '<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
                      '    <item android:drawable="@drawable/%s_on" android:state_checked="true"/>\n'
                      '    <item android:drawable="@drawable/%s_on" android:state_selected="true"/>\n'
                      '    <item android:drawable="@drawable/%s_on" android:state_pressed="true"/>\n'
                      '    <item android:drawable="@drawable/%s_off"/>\n</selector>\n' % (n, n, n, n))
            else:
                write('drawable/%s.png' % n, shape_png(n), True)
    if want('mipmap'):
        for n in sorted(refs['mipmap']):
            if not exists('mipmap', n) and re.match(r'^[a-z0-9_]+$', n):
                write('mipmap-mdpi/%s.png' % n, shape_png(n), True)
    if want('anim'):
        for n in sorted(refs['anim']):
            if exists('anim', n) or not re.match(r'^[a-z0-9_]+$', n):
                continue
            if 'rotate' in n:
                body = ('<rotate xmlns:android="http://schemas.android.com/apk/res/android"\n'
                        '    android:duration="1000" android:fromDegrees="0" android:toDegrees="360"\n'
                        '    android:pivotX="50%%" android:pivotY="50%%"%s/>\n'
                        % (' android:repeatCount="infinite"' if 'infinite' in n or 'loop' in n else ''))
            elif re.search(r'_out|exit|hide|dismiss', n):
                body = ('<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
                        '    android:duration="300" android:fromAlpha="1.0" android:toAlpha="0.0"/>\n')
            else:
                body = ('<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
                        '    android:duration="300" android:fromAlpha="0.0" android:toAlpha="1.0"/>\n')
            write('anim/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n' + body)
    if want('raw'):
        for n in sorted(refs['raw']):
            if not exists('raw', n) and re.match(r'^[a-z0-9_]+$', n):
                write('raw/%s.wav' % n, silent_wav(), True)

def silent_wav(ms=200, rate=8000):
    data = b'\x80' * (rate * ms // 1000)
    return b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate, 1, 8) + \
        b'data' + struct.pack('<I', len(data)) + data

# ---------------------------------------------------------------- layouts
def tag_for(t):
    if not t or t in ('View',):
        return 'View'
    t = ABSTRACT.get(t, t)
    if '.' not in t:
        if t in ANDROID_VIEWS:
            return t
        return 'View'
    if t.startswith(('android.widget.', 'android.view.', 'android.webkit.')):
        simple = t.rsplit('.', 1)[1]
        return simple if t.startswith(('android.widget.', 'android.view.')) else t
    return t

ABSTRACT = {'ViewGroup': 'FrameLayout', 'android.view.ViewGroup': 'FrameLayout', 'AdapterView': 'ListView',
            'AbsListView': 'ListView', 'CompoundButton': 'CheckBox', 'AbsSeekBar': 'SeekBar'}
ANDROID_VIEWS = set('''TextView ImageView Button ImageButton EditText LinearLayout RelativeLayout FrameLayout
ListView GridView ScrollView HorizontalScrollView ProgressBar SeekBar CheckBox RadioButton RadioGroup Switch
ToggleButton Space VideoView WebView ViewFlipper ViewSwitcher TextSwitcher ImageSwitcher TabHost TabWidget
RatingBar Spinner AbsoluteLayout TableLayout TableRow CheckedTextView Chronometer AutoCompleteTextView
SurfaceView TextureView ViewStub ViewAnimator NumberPicker DatePicker TimePicker CalendarView ExpandableListView
GridLayout'''.split())

# How a view is sized and placed: every view the code looks up gets a size and a place of its own,
# views stand one under another (a vertical LinearLayout; in a ConstraintLayout the children are
# chained top to bottom, in a RelativeLayout each stands below the one before; a FrameLayout's
# children are put in a vertical LinearLayout), lists, pagers, web, video and scroll views share the
# room that is left (0dp with a weight), and inputs start empty (their name is the hint).
# KINDS: simple class name -> (how the view is sized, how it places its children)
KINDS = {}
for names, kind in (
        ('RecyclerView ListView GridView ExpandableListView WebView GridViewWithHeaderAndFooter StickyGridHeadersGridView '
         'VideoView SurfaceView TextureView GLSurfaceView', ('list', None)),
        ('ViewPager ViewPager2 ScrollView NestedScrollView SmartRefreshLayout SmartRefreshHorizontal PtrFrameLayout '
         'PtrClassicFrameLayout SwipeRefreshLayout DrawerLayout fragment FragmentContainerView', ('list', 'one')),
        ('EditText AutoCompleteTextView MultiAutoCompleteTextView AppCompatEditText AppCompatAutoCompleteTextView '
         'TextInputEditText', ('edit', None)),
        ('TextView Button CheckBox RadioButton Switch ToggleButton CheckedTextView Chronometer TextClock AppCompatTextView '
         'AppCompatButton AppCompatCheckBox AppCompatRadioButton AppCompatCheckedTextView SwitchCompat MaterialButton '
         'AutofitTextView SeekBar AppCompatSeekBar Spinner', ('text', None)),
        ('ImageView ImageButton AppCompatImageView AppCompatImageButton LottieAnimationView PhotoView ShapeableImageView '
         'CircleImageView', ('image', None)),
        ('ProgressBar RatingBar ContentLoadingProgressBar', ('wrap', None)),
        ('ViewStub', ('stub', None)), ('Space', ('space', None)), ('View', ('line', None)),
        ('Group Guideline Placeholder Barrier Layer requestFocus tag', ('helper', None)), ('include', ('box', None)),
        ('LinearLayout LinearLayoutCompat RadioGroup', ('box', 'linear')),
        ('AppBarLayout TableLayout', ('box', 'vertical')), ('TableRow', ('box', 'horizontal')),
        ('RelativeLayout', ('box', 'relative')), ('ConstraintLayout MotionLayout', ('box', 'constraint')),
        ('FrameLayout CardView AbsoluteLayout', ('box', 'frame')),
        ('CoordinatorLayout CollapsingToolbarLayout Toolbar TabLayout HorizontalScrollView ViewFlipper ViewAnimator '
         'ViewSwitcher TextSwitcher ImageSwitcher FlexboxLayout GridLayout TabHost TabWidget ViewGroup', ('box', 'one'))):
    for n in names.split():
        KINDS[n] = kind

def view_classes():
    """class FQN -> (its superclass, as the file names it, resolved where it can be; the file's text)"""
    texts = dict(files)
    for dp, _, fns in os.walk(os.path.join(BASE, 'stubs')):
        for fn in fns:
            if fn.endswith(('.java', '.kt')):
                p = os.path.join(dp, fn)
                texts['stubs:' + p] = open(p, encoding='utf-8', errors='replace').read()
    decl = {}
    for rel, raw in texts.items():
        text = strip_comments(raw)
        pkg = (pkg_re.search(raw) or [None, ''])[1]
        for m in re.finditer(r'\bclass\s+(\w+)\s*(?:<[^>{]*>)?\s*(?:extends\s+([\w.]+)|(?:@\w+\s+)*(?:(?:private|internal|public|protected)\s+)?'
                             r'(?:constructor\s*)?(?:\((?:[^()]|\([^()]*\))*\))?\s*:\s*([\w.]+))', text):
            decl[pkg + '.' + m.group(1)] = (m.group(2) or m.group(3), text, pkg, raw, rel)
    out = {}
    for fq, (sup, text, pkg, raw, rel) in decl.items():
        if '.' not in sup:
            sup = resolve_type(sup, raw, pkg)
            if '.' not in sup and pkg + '.' + sup in decl:
                sup = pkg + '.' + sup
        out[fq] = (sup, text, rel)
    return out

VIEW_CLASSES = {}
def view_kind(tag, depth=0):
    """(size kind, placement of children) of a view class or layout tag; None where not known"""
    if tag in VIEW_CLASSES and depth < 30:
        sup, text, _ = VIEW_CLASSES[tag]
        kind = view_kind(sup, depth + 1)
        if kind and kind[1] == 'linear':
            o = re.search(r'(?:setOrientation\(|orientation\s*=)\s*(?:[\w.]*\.)?(VERTICAL|HORIZONTAL)\b', text)
            if o:
                kind = (kind[0], o.group(1).lower())
        if kind and kind[0] == 'box' and re.search(r'Recycle|Refresh|ListView|Pager|ScrollView|WebView', tag.rsplit('.', 1)[-1]):
            kind = ('list', kind[1])   # a view group around a list is sized as its list
        return kind
    return KINDS.get(tag.rsplit('.', 1)[-1])

TAG_RE = re.compile(r'<!--.*?-->|<\?.*?\?>|<(/?)([\w.:$-]+)((?:\s+[\w:.-]+\s*=\s*"[^"]*")*)\s*(/?)>', re.S)
ATTR_RE = re.compile(r'([\w:.-]+)\s*=\s*"([^"]*)"')
class El:
    def __init__(self, tag, attrs, span, indent, parent, selfclose):
        self.tag, self.attrs, self.span, self.indent, self.parent = tag, attrs, span, indent, parent
        self.selfclose, self.children, self.close, self.changed = selfclose, [], None, False
    def get(self, k):
        return next((v for a, v in self.attrs if a == k), None)
    def set(self, k, v):
        if self.get(k) == v:
            return
        self.changed = True
        for a in self.attrs:
            if a[0] == k:
                a[1] = v
                return
        self.attrs.append([k, v])
    def drop(self, k):
        if self.get(k) is not None:
            self.changed = True
            self.attrs = [a for a in self.attrs if a[0] != k]
    def name(self):
        i = self.get('android:id') or ''
        return i.split('/')[-1]
    def render(self):
        return '<' + self.tag + ''.join('\n%s    %s="%s"' % (self.indent, k, v) for k, v in self.attrs) + (' />' if self.selfclose else '>')

def parse_layout(text):
    els, stack = [], []
    for m in TAG_RE.finditer(text):
        if m.group(2) is None:
            continue
        if m.group(1):
            stack.pop().close = m.span()
            continue
        start = text.rfind('\n', 0, m.start()) + 1
        indent = text[start:m.start()] if not text[start:m.start()].strip() else ''
        el = El(m.group(2), [list(a) for a in ATTR_RE.findall(m.group(3))], m.span(), indent,
                stack[-1] if stack else None, bool(m.group(4)))
        if el.parent:
            el.parent.children.append(el)
        els.append(el)
        if not el.selfclose:
            stack.append(el)
    return els

FREE = ('wrap_content', 'match_parent', 'fill_parent', None)
def size_view(el, mode):
    """sets the size of a view standing in a container of the given placement"""
    kind = view_kind(el.tag)
    kind = kind[0] if kind else 'view'
    if kind == 'helper' or el.get('android:layout_weight') is not None:
        return kind
    share = kind == 'list' or ((view_kind(el.tag) or (0, 0))[1] == 'frame' and re.search(r'container|contaier|content|fragment', el.name(), re.I))
    if share and mode == 'constraint' and el.parent.get('android:layout_height') == 'wrap_content':
        share, kind = False, 'box'   # a ConstraintLayout that wraps its views gives no room to share
    if mode == 'horizontal':
        w, h, weight = ('48dp', '48dp', None) if kind == 'image' else ('0dp', 'match_parent' if share else 'wrap_content', '1')
    else:
        w = {'image': '48dp', 'wrap': 'wrap_content'}.get(kind, 'match_parent')
        h = {'image': '48dp', 'space': '8dp', 'line': '24dp', 'view': '48dp'}.get(kind, 'wrap_content')
        if kind == 'image' and re.search(r'dot|point|badge', el.name(), re.I):
            w = h = '12dp'
        weight = None
        if share:
            h, weight = ('0dp', '1') if mode in ('vertical', 'constraint') else ('match_parent', None)
    if mode == 'constraint' and w == 'match_parent':
        w = '0dp'
    wset, hset = el.get('android:layout_width') in FREE, el.get('android:layout_height') in FREE
    if wset:
        el.set('android:layout_width', w)
    if hset:
        el.set('android:layout_height', h)
        if kind == 'box' and not share and h == 'wrap_content' and el.get('android:minHeight') is None:
            el.set('android:minHeight', '48dp')
    if weight and (wset if mode == 'horizontal' else hset):
        el.set('app:layout_constraintVertical_weight' if mode == 'constraint' else 'android:layout_weight', weight)
    return kind

def empty_input(el):
    """an input starts empty: the text it was given becomes its hint"""
    if (view_kind(el.tag) or ('view',))[0] == 'edit' and el.get('android:text') is not None:
        if el.get('android:hint') is None:
            el.set('android:hint', el.get('android:text'))
        el.drop('android:text')

def place_children(el, mode, lay, edits, designed=False):
    """sizes and places the views of a container; in a layout drawn by hand (designed) a FrameLayout's
    views keep lying over each other"""
    kids = [c for c in el.children if (view_kind(c.tag) or ('view',))[0] != 'helper']
    if not kids:
        return
    if mode == 'linear':
        if el.get('android:orientation') is None:
            el.set('android:orientation', 'vertical')
        mode = el.get('android:orientation')
    if any(re.match(r'(app:layout_constraint|android:layout_(below|above|align|center|to|gravity|margin))', a) for c in kids for a, _ in c.attrs):
        return   # placed by hand
    if mode == 'frame' and len(kids) > 1 and not designed:
        first, last = kids[0], kids[-1]
        ind = first.indent
        edits.append((first.span[0] - len(ind), first.span[0] - len(ind),
                      '%s<LinearLayout\n%s    android:layout_width="match_parent"\n%s    android:layout_height="match_parent"\n'
                      '%s    android:orientation="vertical">\n' % (ind, ind, ind, ind)))
        end = (last.close or last.span)[1]
        edits.append((end, end, '\n%s</LinearLayout>' % ind))
        mode = 'vertical'
    if designed and mode == 'horizontal':
        return   # a row drawn by hand
    kinds = [size_view(c, mode if mode in ('vertical', 'horizontal', 'constraint', 'relative') else 'one') for c in kids]
    if mode not in ('constraint', 'relative'):
        return
    for i, c in enumerate(kids):
        if not c.name():
            c.set('android:id', '@+id/%s_%d' % (lay, i))
    ids = ['@id/' + c.name() for c in kids]
    if mode == 'constraint':
        for i, c in enumerate(kids):
            c.set('app:layout_constraintTop_to' + ('TopOf' if i == 0 else 'BottomOf'), 'parent' if i == 0 else ids[i - 1])
            c.set('app:layout_constraintBottom_to' + ('BottomOf' if i == len(kids) - 1 else 'TopOf'), 'parent' if i == len(kids) - 1 else ids[i + 1])
            c.set('app:layout_constraintStart_toStartOf', 'parent')
            if c.get('android:layout_width') == '0dp' or kinds[i] == 'image':
                c.set('app:layout_constraintEnd_toEndOf', 'parent')
        kids[0].set('app:layout_constraintVertical_chainStyle', 'packed')
        kids[0].set('app:layout_constraintVertical_bias', '0')
    else:
        # each below the one before; a list fills the room left only when it stands last
        for i, c in enumerate(kids):
            if i > 0:
                c.set('android:layout_below', ids[i - 1])
            if i < len(kids) - 1 and c.get('android:layout_height') == 'match_parent':
                c.set('android:layout_height', '240dp')

SCREEN_DP = 440   # the height a page has (Robolectric's default screen, less the bars)
def tall(el, depth=0):
    """about how many dp a view needs"""
    h = el.get('android:layout_height') or ''
    if el.get('android:visibility') == 'gone':
        return 0
    if re.match(r'[1-9]\d*dp$', h):
        return int(h[:-2])
    kind, placement = view_kind(el.tag) or ('view', None)
    kids = [c for c in el.children if (view_kind(c.tag) or ('view',))[0] != 'helper']
    if kind == 'list':
        return 120
    own = LAYOUTS.get('inflates', {}).get(el.tag)
    if not kids and own and depth < 5 and os.path.exists(os.path.join(RES, 'layout', own + '.xml')):
        inner = parse_layout(open(os.path.join(RES, 'layout', own + '.xml'), encoding='utf-8').read())
        if inner:
            kids = [c for c in inner[0].children if (view_kind(c.tag) or ('view',))[0] != 'helper'] if inner[0].tag == 'merge' else [inner[0]]
            placement = placement or 'vertical'
    if kids and placement:
        hs = [tall(c, depth + 1) for c in kids]
        across = placement == 'horizontal' or (placement == 'linear' and el.get('android:orientation') == 'horizontal')
        return max(max(hs) if across else sum(hs), 48 if el.get('android:minHeight') else 0)
    return {'text': 20, 'edit': 48, 'image': 48, 'box': 48, 'view': 48, 'line': 24, 'wrap': 48, 'space': 8}.get(kind, 0)

def scroll_if_tall(root, edits):
    """a page whose views need more than a screen scrolls: they stand in a ScrollView, where the
    lists that shared the room left get a height of their own"""
    kids = [c for c in root.children if (view_kind(c.tag) or ('view',))[0] != 'helper']
    if not kids or sum(tall(c) for c in kids) <= SCREEN_DP or any(c.tag.endswith('ScrollView') for c in kids):
        return
    while kids and rank(kids[0]) == 0:
        kids = kids[1:]   # the title bar stays above
    while kids and rank(kids[-1]) == 4:
        kids = kids[:-1]   # and the bottom bar below
    if not kids:
        return
    for c in kids:
        if c.get('android:layout_weight') is not None and c.get('android:layout_height') == '0dp':
            c.set('android:layout_height', '240dp')
            c.drop('android:layout_weight')
    ind, first, last = kids[0].indent, kids[0], kids[-1]
    edits.append((first.span[0] - len(ind), first.span[0] - len(ind),
                  '%s<ScrollView\n%s    android:layout_width="match_parent"\n%s    android:layout_height="0dp"\n'
                  '%s    android:layout_weight="1"\n%s    android:fillViewport="true">\n%s<LinearLayout\n'
                  '%s    android:layout_width="match_parent"\n%s    android:layout_height="wrap_content"\n'
                  '%s    android:orientation="vertical">\n' % ((ind,) * 9)))
    end = (last.close or last.span)[1]
    edits.append((end, end, '\n%s</LinearLayout>\n%s</ScrollView>' % (ind, ind)))

def lists_in(el):
    return any((view_kind(c.tag) or ('view',))[0] == 'list' or lists_in(c) for c in el.children)

def scroll_root(root, text, lay, edits):
    """a page of another root type that needs more than a screen, and holds no list, stands in a ScrollView"""
    if (view_kind(root.tag) or ('view',))[0] != 'box' or lists_in(root) or tall(root) <= SCREEN_DP or \
            any(rank(c) == 0 for c in root.children):
        return   # (a title bar takes a scroll view's whole height)
    for rel, t in files.items():
        if re.search(r'\(\s*\w+\s*\)\s*[\w.()]*inflate\(\s*[\w.]*\b%s\b|inflate\(\s*[\w.]*\b%s\b[^)]*\)\s*as\??\s+[A-Z]' % (lay, lay), t):
            return   # the code takes the root as its own type
    edits.append((root.span[0], root.span[0], '<ScrollView xmlns:android="http://schemas.android.com/apk/res/android"\n'
                  '    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n'
                  '    android:fillViewport="true">\n'))
    end = (root.close or root.span)[1]
    edits.append((end, end, '\n</ScrollView>'))

def rank(el):
    """where a view stands among its siblings: title bars, (on a page) its title, the rest, (on a
    page) its buttons, bottom bars"""
    n, t = el.name(), el.tag.rsplit('.', 1)[-1]
    page = el.parent and not el.parent.parent and el.parent.tag != 'merge'
    if re.search(r'bottom|navigationView', n, re.I) or re.search(r'Bottom', t):
        return 4
    if re.search(r'(Navigation|Navigator|Title|Tool)Bar$|^Toolbar$', t) or re.search(r'^(nav|navBar|navigator\w*|toolbar|title_?bar)$', n, re.I):
        return 0
    if page and re.search(r'title', n, re.I):
        return 1
    if page and re.search(r'confirm|submit|commit|next|done|^btn|_btn|button|^bt_', n, re.I):
        return 3
    return 2

def reorder(text):
    """puts the views of each container in the order rank gives, one container at a time"""
    for _ in range(200):
        for el in parse_layout(text):
            kids = el.children
            order = sorted(kids, key=rank)
            if order == kids:
                continue
            starts = [text.rfind('\n', 0, c.span[0]) + 1 for c in kids]
            ends = [(c.close or c.span)[1] for c in kids]
            if any(text[ends[i]:starts[i + 1]].strip() for i in range(len(kids) - 1)):
                continue   # comments between the views: left as they are
            chunk = {id(c): text[starts[i]:ends[i]] for i, c in enumerate(kids)}
            text = text[:starts[0]] + '\n'.join(chunk[id(c)] for c in order) + text[ends[-1]:]
            break
        else:
            return text
    return text

def is_refresh(tag, depth=0):
    """a pull-to-refresh view, which holds the list it refreshes"""
    if re.search(r'^(PtrFrameLayout|PtrClassicFrameLayout|SmartRefreshLayout|SwipeRefreshLayout)$', tag.rsplit('.', 1)[-1]):
        return True
    return tag in VIEW_CLASSES and depth < 30 and is_refresh(VIEW_CLASSES[tag][0], depth + 1)

def nest_lists(text):
    """puts a list (and the container named for it) that stands beside an empty refresh view into it"""
    for el in parse_layout(text):
        kids = el.children
        ref = next((c for c in kids if c.selfclose and is_refresh(c.tag)), None)
        lst = next((c for c in kids if c.tag.rsplit('.', 1)[-1] in ('RecyclerView', 'ListView', 'GridView')), None)
        if not ref or not lst:
            continue
        box = next((c for c in kids if c.tag == 'FrameLayout' and c.selfclose and re.search(r'contai?n?er|contaier', c.name())), None)
        def chunk(c):
            return text[text.rfind('\n', 0, c.span[0]) + 1:(c.close or c.span)[1]] + '\n'
        def indent(t):
            return ''.join('    ' + l + '\n' for l in t.rstrip('\n').split('\n'))
        inner = chunk(lst)
        if box:
            inner = chunk(box).replace(' />\n', '>\n', 1) + indent(inner) + box.indent + '</FrameLayout>\n'
        inner = indent(inner)
        cuts = sorted([c for c in (lst, box) if c], key=lambda c: -c.span[0])
        new_ref = chunk(ref).replace(' />\n', '>\n', 1) + inner + ref.indent + '</%s>\n' % ref.tag
        edits = [(text.rfind('\n', 0, c.span[0]) + 1, (c.close or c.span)[1] + 1, '') for c in cuts]
        edits.append((text.rfind('\n', 0, ref.span[0]) + 1, ref.span[1] + 1, new_ref))
        for a, b, t in sorted(edits, reverse=True):
            text = text[:a] + t + text[b:]
        return nest_lists(text)
    return text

def relayout(text, lay, host=None):
    """the layout's text with its views sized and placed by the rules above; host: the class a <merge> is inflated into"""
    designed = len(re.findall(r'android:(?:layout_(?:margin|gravity|below|above|align|to|center)\w*|gravity|padding\w*|scaleType|background|textSize)=|app:layout_constraint', text)) > 2
    if not designed:
        text = reorder(nest_lists(text))
    els = parse_layout(text)
    if not els:
        return text
    edits, root = [], els[0]
    if root.tag == 'merge' and not designed:
        placement = (view_kind(host) or (None, None))[1] if host else None
        if placement not in ('vertical', 'horizontal', 'constraint', 'relative'):
            root.tag, placement = 'LinearLayout', 'vertical'
            root.set('android:layout_width', 'match_parent')
            root.set('android:layout_height', 'match_parent')
            root.set('android:orientation', 'vertical')
            if root.close:
                edits.append((root.close[0], root.close[1], '</LinearLayout>'))
        for_root = placement
    else:
        for_root = (view_kind(root.tag) or (None, None))[1]
    for el in els:
        placement = for_root if el is root else (view_kind(el.tag) or (None, None))[1]
        if placement:
            place_children(el, placement, lay, edits, designed)
        empty_input(el)
    if re.search(r'(Dlg|Dialog|Alert)$', root.tag):
        # a dialog hides what lies under it; its texts stay readable on the dim its code may give it
        for el in els:
            if el.get('android:background') is None and (el is root or (view_kind(el.tag) or ('view',))[0] in ('text', 'edit')):
                el.set('android:background', '#FFFFFFFF')
    if lay in LAYOUTS.get('items', ()) and root.get('android:layout_height') == 'match_parent' and not designed:
        root.set('android:layout_height', 'wrap_content')   # an adapter's item wraps its views
    elif root.tag == 'LinearLayout' and root.get('android:orientation') == 'vertical' and not designed:
        scroll_if_tall(root, edits)
    elif root.tag != 'merge' and lay not in LAYOUTS.get('items', ()):
        scroll_root(root, text, lay, edits)
    if any(a.startswith('app:') for el in els for a, _ in el.attrs) and root.get('xmlns:app') is None:
        root.set('xmlns:app', 'http://schemas.android.com/apk/res-auto')
    for el in els:
        if el.changed:
            edits.append((el.span[0], el.span[1], el.render()))
    for s, e, new in sorted(edits, key=lambda x: (x[0], x[1]), reverse=True):
        text = text[:s] + new + text[e:]
    return text

def merge_hosts():
    """layout -> the view class that inflates it into itself (the parent of a <merge>'s views)"""
    numbers = layout_numbers()
    lays_of = collections.defaultdict(set, {rel: set(l) for rel, l in file_layouts.items()})
    names = {fn.split('.')[0] for fn in os.listdir(os.path.join(RES, 'layout'))}
    for rel, text in files.items():
        for v in re.findall(r'\b(21\d{8}|0x7[fF]0[cC][0-9a-fA-F]{4})\b', text):
            if int(v, 0) in numbers:
                lays_of[rel].add(numbers[int(v, 0)])
        for cls, n in re.findall(r'\b([A-Z]\w*)\.([a-z][a-z0-9_]*)\b', text):
            if n in names and re.search(r'Layout|Res|Ids', cls):
                lays_of[rel].add(n)
    hosts = {}
    for fq, (sup, text, rel) in sorted(VIEW_CLASSES.items()):
        if (view_kind(fq) or (None, None))[1]:
            for lay in sorted(lays_of.get(rel, ())):
                hosts.setdefault(lay, fq)
    return hosts

LAYOUTS = {}   # 'hosts': layout -> the class it is inflated into, 'items': adapter item layouts, 'inflates': class -> its layout
def layout_context():
    if not LAYOUTS:
        VIEW_CLASSES.update(view_classes())
        LAYOUTS['hosts'], LAYOUTS['items'], LAYOUTS['inflates'] = merge_hosts(), item_layouts(), {}
        numbers = layout_numbers()
        for fq, (sup, text, rel) in VIEW_CLASSES.items():
            m = re.search(r'inflate\(\s*(?:[\w.()]+\s*,\s*)?([\w.]+)\s*,\s*this\b', text)
            if m:
                tok = m.group(1)
                LAYOUTS['inflates'][fq] = numbers.get(int(tok, 0)) if re.match(r'(21\d{8}|0x7[fF]0[cC][0-9a-fA-F]{4})$', tok) else tok.rsplit('.', 1)[-1]
    return LAYOUTS

def item_layouts():
    """the layouts an adapter inflates for its items (inflate(layout, parent, false)): they wrap their height"""
    numbers, names = layout_numbers(), {fn.split('.')[0] for fn in os.listdir(os.path.join(RES, 'layout'))}
    items = set()
    for text in files.values():
        for tok, parent in re.findall(r'inflate\(\s*([\w.]+)\s*,\s*(\w+)\s*,\s*false\s*\)', text):
            if re.search(r'parent|group|^vg$|^p\d$', parent, re.I):
                n = numbers.get(int(tok, 0)) if re.match(r'(21\d{8}|0x7[fF]0[cC][0-9a-fA-F]{4})$', tok) else tok.rsplit('.', 1)[-1]
                if n in names:
                    items.add(n)
    return items

def layout_numbers():
    numbers = {}
    for fn in os.listdir(os.path.join(RES, 'values')):
        if fn.startswith('public'):
            for n, v in re.findall(r'<public type="layout" name="(\w+)" id="(0x\w+)"', open(os.path.join(RES, 'values', fn)).read()):
                numbers[int(v, 16)] = n
    return numbers

def view_xml(idname, t, indent='    '):
    tag = tag_for(t)
    kind = (view_kind(tag) or ('view',))[0]
    extra = ''
    if kind in ('text', 'edit') and not re.search(r'SeekBar$|Spinner$', tag):
        extra = '\n%s    android:%s="%s"' % (indent, 'hint' if kind == 'edit' else 'text', esc(humanize(idname)))
    if kind == 'stub':
        extra = '\n%s    android:layout="@layout/gen_empty_stub"' % indent
    return ('%s<%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="wrap_content"\n%s    android:layout_height="wrap_content"%s />\n'
            % (indent, tag, indent, idname, indent, indent, extra))

def gen_layouts():
    if not want('layout'):
        return
    layout_context()
    ids_of = collections.defaultdict(dict)
    for rel, lays in file_layouts.items():
        ids = dict(file_ids.get(rel, {}))
        for vb, host in binding_of.items():
            if host == rel:
                for i, t in file_ids.get(vb, {}).items():
                    if t or i not in ids:
                        ids[i] = t
        for lay in lays:
            for i, t in ids.items():
                if t or i not in ids_of[lay]:
                    ids_of[lay][i] = t
    needed = set(refs['layout'])
    for lay in sorted(needed):
        if exists('layout', lay) or not re.match(r'^[a-z0-9_]+$', lay):
            continue
        views = ''.join(view_xml(i, t, '    ') for i, t in sorted(ids_of.get(lay, {}).items()))
        write('layout/%s.xml' % lay, relayout('<?xml version="1.0" encoding="utf-8"?>\n'
              '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
              '    android:layout_width="match_parent"\n'
              '    android:layout_height="match_parent"\n'
              '    android:orientation="vertical">\n' + views + '</LinearLayout>\n', lay))
    if any('ViewStub' in (t or '') for d in ids_of.values() for t in d.values()) and not exists('layout', 'gen_empty_stub'):
        write('layout/gen_empty_stub.xml', '<?xml version="1.0" encoding="utf-8"?>\n'
              '<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
              '    android:layout_width="match_parent"\n    android:layout_height="wrap_content" />\n')

def relayout_all():
    """applies the rules above to the layouts already in src/main/res/layout (tools/resgen.py --relayout)"""
    hosts = layout_context()['hosts']
    d = os.path.join(RES, 'layout')
    for fn in sorted(os.listdir(d)):
        lay = fn.split('.')[0]
        old = open(os.path.join(d, fn), encoding='utf-8').read()
        new = relayout(old, lay, hosts.get(lay))
        if new != old:
            write('layout/' + fn, new)

# ---------------------------------------------------------------- public.xml
def gen_public():
    after = scan_res(RES) if not DRY else existing
    pins = {}
    for fq, table in consts.items():
        for name, (t, v) in table.items():
            if t == 'id' or name in after[t] or name in lib[t]:
                pins[(t, name)] = v
    body = ''.join('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, v)
                   for (t, n), v in sorted(pins.items(), key=lambda kv: kv[1]))
    write('values/public.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + body + '</resources>\n')

if '--relayout' in sys.argv:
    relayout_all()
    print('written:', dict(written))
    sys.exit(0)
gen_values()
gen_files()
gen_layouts()
if ONLY is None or 'public' in ONLY:
    gen_public()
print('written:', dict(written))
print('references:', {t: len(n) for t, n in refs.items()})
