#!/usr/bin/env python3
"""Writes the resources that the code names and src/main/res lacks, in their plainest working
form, and pins the ids that the code's int-constant classes give (values/public.xml, ids.xml).

  usage: tools/resgen.py [--dry] [--only layout,string,...]

What it reads: every .java/.kt file under src/main/java (built or not): R.<type>.<name> (any R
or R2), the int-constant classes (ViewIds, StringIds, R$id, ...: name = 0x7f.../21........),
and the uses of those classes' fields. What it writes, only where src/main/res has no resource of
that type and name yet (hand-made resources are never touched):
  values/ids.xml (every view id the code names), values/gen_strings.xml, gen_colors.xml,
  gen_dimens.xml, gen_styles.xml, gen_arrays.xml, gen_attrs.xml; drawable/ and mipmap-mdpi/
  placeholders (a 48dp PNG with one solid shape; a state list for selectors); anim/, raw/ and
  layout/ files. A layout holds the views that the code looks up or binds in it, each of the
  type the code casts or binds it to.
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
CONTAINERS = re.compile(r'Layout$|RecyclerView|ListView|GridView|ViewPager|ScrollView|WebView|Group$|Container|Pager|VideoView|SurfaceView|TextureView')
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

def view_xml(idname, t, indent='    '):
    tag = tag_for(t)
    simple = tag.rsplit('.', 1)[-1]
    big = CONTAINERS.search(simple)
    w = 'match_parent' if big else 'wrap_content'
    h = 'match_parent' if re.search(r'Pager|RecyclerView|ListView|GridView|WebView|ScrollView', simple) else 'wrap_content'
    extra = ''
    if re.search(r'TextView$|Button$|EditText$|CheckBox$|RadioButton$|Switch$', simple) and simple != 'ImageButton':
        extra = '\n%s    android:text="%s"' % (indent, esc(humanize(idname)))
    if simple == 'ViewStub':
        extra = '\n%s    android:layout="@layout/gen_empty_stub"' % indent
    return ('%s<%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="%s"\n%s    android:layout_height="%s"%s />\n'
            % (indent, tag, indent, idname, indent, w, indent, h, extra))

def gen_layouts():
    if not want('layout'):
        return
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
        write('layout/%s.xml' % lay, '<?xml version="1.0" encoding="utf-8"?>\n'
              '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
              '    android:layout_width="match_parent"\n'
              '    android:layout_height="match_parent"\n'
              '    android:orientation="vertical">\n' + views + '</LinearLayout>\n')
    if any('ViewStub' in (t or '') for d in ids_of.values() for t in d.values()) and not exists('layout', 'gen_empty_stub'):
        write('layout/gen_empty_stub.xml', '<?xml version="1.0" encoding="utf-8"?>\n'
              '<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
              '    android:layout_width="match_parent"\n    android:layout_height="wrap_content" />\n')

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

gen_values()
gen_files()
gen_layouts()
if ONLY is None or 'public' in ONLY:
    gen_public()
print('written:', dict(written))
print('references:', {t: len(n) for t, n in refs.items()})
