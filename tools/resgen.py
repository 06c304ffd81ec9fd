#!/usr/bin/env python3
"""Writes the resources that the code names and src/main/res lacks, in their plainest working
form, and pins the ids that the code's int-constant classes give (values/public.xml, ids.xml).

  usage: tools/resgen.py [--dry] [--only layout,string,...]
         tools/resgen.py [--dry] --relayout

What it reads: every .java/.kt file under src/main/java (built or not): R.<type>.<name> (any R
or R2), the int-constant classes (ViewIds, StringIds, R$id, ...: name = 0x7f.../21........),
and the uses of those classes' fields. What it writes, only where src/main/res has no resource of
that type and name yet (hand-made resources are never touched, but for the casts below):
  values/ids.xml (every view id the code names), values/gen_strings.xml, gen_colors.xml,
  gen_dimens.xml, gen_styles.xml, gen_arrays.xml, gen_attrs.xml; drawable/ and mipmap-mdpi/
  placeholders (a 48dp PNG with one solid shape; a state list for selectors, unless the code
  reads the drawable as a bitmap; a shape for one it casts to a
  GradientDrawable); anim/, raw/ and
  layout/ files. A layout holds the views that the code looks up or binds in it (layout_ids: the
  finds tied to it), each of the
  type the code casts or binds it to, under a root of the type the code casts their layout params
  to, sized and placed by the rules of relayout() (each view a size and a place of its own, one
  under another; lists share the room left; inputs start empty; an image given no picture shows
  a placeholder of its kind). --relayout applies those rules
  to the layouts already in src/main/res/layout; a layout that follows them stays as it is.
  A layout in the tree whose view the code casts to a type it is not of (a plain View cast to a
  TextView, a view's params cast to a layout's LayoutParams that its parent is not) gets that type
  and is placed anew; so does a root the code casts to a class it is not of. A view class standing
  in the layout it inflates into itself is taken out, a view a holder finds by number on the view
  it is handed is added to that view's layout (and each view a holder finds that another holder
  hands its view to), and a ViewStub whose inflated view the code casts
  inflates gen_stub_<class>. A view is of the most specific class the code casts it to, directly,
  through a typed list it is put in, or through the parameter of the method it is handed to
  (displayDefault(url, findViewById(R.id.cover)): an ImageView); a view whose background the code
  tints or changes has one (drawable/gen_bg_shape); in a layout several holders' classes are
  handed, a text or image that not every one of them finds shows no placeholder.
values/public.xml pins every name of an int-constant class to its number when the resource
exists (in src/main/res or an AAR under target/aar-exploded, so run the build once first)."""
import collections, json, os, re, struct, sys, zlib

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
# classes of aliases (int word_item = R.layout.word_item): FQN -> {name: (type, resource name)}
aliases = {}
for rel, text in files.items():
    m = re.findall(r'(?:\bint|\bval)\s+([A-Za-z_]\w*)\s*(?::\s*Int\s*)?=\s*(?:[\w.]*\.)?R2?\.(\w+)\.(\w+)\b', strip_comments(text))
    if len(m) >= 3:
        pkg = (pkg_re.search(text) or [None, ''])[1]
        aliases[pkg + '.' + os.path.basename(rel).split('.')[0]] = {n: (t, r) for n, t, r in m}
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
file_parents = collections.defaultdict(dict)  # rel -> id -> the layout class its parent must be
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
    if pkg and pkg + '.' + simple in have:
        return pkg + '.' + simple   # a class of the same package
    return simple

NON_VIEWS = {'String', 'CharSequence', 'Integer', 'Int', 'Long', 'Boolean', 'Object', 'Float', 'Double'}
def infer_type(idname, text, pkg):
    e = id_expr(idname)
    pats = [
        r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w.()]+\.)?findViewById\(\s*' + e,
        r'findViewById<\s*([A-Z][\w.]*)\s*>\(\s*' + e,
        r'findViewById\(\s*' + e + r'\s*\)\s*as\??\s+([A-Z][\w.]*)',
        r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w.()]+\.)?\w*View\(\s*' + e + r'\s*\)',
        r'\w*View\(\s*' + e + r'\s*\)\s*as\??\s+([A-Z][\w.]*)',
        r'findRequiredViewAsType\(\s*\w+\s*,\s*' + e + r'\s*,\s*"[^"]*"\s*,\s*([A-Z][\w.]*)\.class',
        r'castView\(\s*\w+\s*,\s*' + e + r'\s*,\s*"[^"]*"\s*,\s*([A-Z][\w.]*)\.class',
        r'@BindView\(\s*' + e + r'\s*\)\s*(?:@\w+\s+)*(?:(?:public|protected|private|lateinit|internal)\s+)*(?:var\s+\w+\s*:\s*)?([A-Z][\w.]*)',
        r'([A-Z][\w.]*)(?:<[^<>]*>)?\s+\w+\s*=\s*(?:[\w.()]+\.)?findViewById\(\s*' + e,
        r'val\s+\w+\s*:\s*([A-Z][\w.]*)\??\s*=\s*(?:[\w.()?!]+\.)?findViewById\(\s*' + e,
    ]
    found = [resolve_type(m.group(1), text, pkg) for p in pats for m in re.finditer(p, text)]
    m = re.search(r'\b(\w+)\s*=\s*(?:\([A-Z][\w.]*\)\s*)?(?:[\w.()?!]+\.)?findViewById\(\s*' + e, text)
    if m:
        field = m.group(1)
        d = re.search(r'\b([A-Z][\w.]*)(?:<[^<>]*>)?\s+' + re.escape(field) + r'\s*[;=,)]', text) or \
            re.search(r'(?:var|val)\s+' + re.escape(field) + r'\s*:\s*([A-Z][\w.]*)', text)
        if d:
            found.append(resolve_type(d.group(1), text, pkg))
    found += collected_types(idname, text, pkg) + argument_types(idname, text, pkg)
    found = [t for t in found if t and t not in NON_VIEWS]
    # the most specific: a class of its own over a framework widget over a plain View
    return max(found, key=lambda t: (t.rsplit('.', 1)[-1] not in ('View', 'ViewGroup')) + ('.' in t and not t.startswith('android.')), default=None)

def collected_types(idname, text, pkg):
    """the element type of a typed list or array the view is put in, found directly
    (titleViews.add(itemView.findViewById(R.id.x)) with List<TextView> titleViews) or through a
    list of ids it loops over (titleIds.add(R.id.x); for (int id : titleIds) titleViews.add(itemView.findViewById(id)))"""
    find = r'(?:\([A-Z][\w.]*\)\s*)?(?:[\w.()?!]+\.)?findViewById\(\s*'
    lists = re.findall(r'\b(\w+)\s*\.add\(\s*' + find + id_expr(idname) + r'\s*\)\s*\)', text)
    for ids in re.findall(r'\b(\w+)\s*\.add\(\s*' + id_expr(idname) + r'\s*\)', text):
        for loop in re.finditer(r'\bfor\s*\(\s*(?:(?:final\s+)?\w+\s+|val\s+)?(\w+)\s*(?::|\bin\b)\s*' + re.escape(ids) + r'\s*\)', text):
            lists += re.findall(r'\b(\w+)\s*\.add\(\s*' + find + re.escape(loop.group(1)) + r'\s*\)\s*\)', text[loop.end():loop.end() + 300])
    out = []
    for l in lists:
        d = re.search(r'\b(?:List|ArrayList|MutableList|Array|ArrayList)\s*<\s*([A-Z][\w.]*)\s*\??>\s*\??\s*' + re.escape(l) + r'\b', text) or \
            re.search(r'\b' + re.escape(l) + r'\s*:\s*(?:List|ArrayList|MutableList|Array)\s*<\s*([A-Z][\w.]*)', text) or \
            re.search(r'\b([A-Z][\w.]*)\s*\[\s*\]\s*' + re.escape(l) + r'\b', text)
        if d:
            out.append(resolve_type(d.group(1), text, pkg))
    return out

METHOD_PARAMS = {}   # method name -> the parameter type lists of its declarations
def method_params():
    if not METHOD_PARAMS:
        jparam = re.compile(r'(?:final\s+|@[\w.]+\s+)*(\w+(?:\.\w+)*)(?:<[^<>]*>)?(?:\[\]|\.\.\.)?\s+\w+$')
        kparam = re.compile(r'(?:@[\w.]+\s+|vararg\s+|(?:private\s+|public\s+)?va[lr]\s+)*\w+\s*:\s*([\w.]+)')
        for raw in files.values():
            pkg, body = (pkg_re.search(raw) or [None, ''])[1], strip_comments(raw)
            decls = [(m, kparam) for m in re.finditer(r'\bfun\s+(?:<[^<>]*>\s*)?(?:[\w.]+\.)?(\w+)\s*\(([^()]*)\)', body)] + \
                [(m, jparam) for m in re.finditer(r'(?<![\w.])(?!(?:new|return|else|throw)\b)[\w.]+(?:<[^<>]*>)?(?:\[\])*\s+(\w+)\s*\(([^()]*)\)\s*(?:throws\s+[\w.,\s]+)?[{;]', body)]
            for m, param in decls:
                ps = [p.strip() for p in m.group(2).split(',')] if m.group(2).strip() else []
                ks = [param.match(p) if param is kparam else param.search(p) for p in ps]
                if not all(ks):
                    continue
                types = []
                for k in ks:
                    t = resolve_type(k.group(1), raw, pkg)
                    types.append(t if t and '.' in t and not t.startswith(('java.', 'kotlin.')) else None)
                METHOD_PARAMS.setdefault(m.group(1), []).append(types)
    return METHOD_PARAMS

def argument_types(idname, text, pkg):
    """the parameter type of the method a found view is handed to as it is
    (imageService.displayScaled(url, findViewById(R.id.x)): the ImageView displayScaled takes),
    where every declaration of that name and count of arguments agrees"""
    out = []
    for m in re.finditer(r'(?<![\w.])(?:[\w.()?!]+\.)?findViewById\(\s*' + id_expr(idname) + r'\s*\)\s*(?=[,)])', text):
        depth, i, k = 0, m.start() - 1, 0
        while i >= 0 and m.start() - i < 400:
            c = text[i]
            if c in ')]}':
                depth += 1
            elif c in '([{':
                if depth == 0:
                    break
                depth -= 1
            elif c == ',' and depth == 0:
                k += 1
            elif c == ';' and depth == 0:
                return out
            i -= 1
        if i < 0 or text[i] != '(':
            continue
        name = re.search(r'(\w+)\s*$', text[:i])
        if not name or name.group(1) in ('if', 'while', 'for', 'listOf', 'arrayOf', 'asList', 'add', 'findViewById'):
            continue
        j, d2, n = m.end(), 0, k + 1
        while j < len(text) and not (d2 == 0 and text[j] == ')'):
            d2 += text[j] in '([{'
            d2 -= text[j] in ')]}'
            n += d2 == 0 and text[j] == ','
            j += 1
        types = {ts[k] for ts in method_params().get(name.group(1), ()) if len(ts) == n}
        if len(types) == 1 and None not in types:
            out.append(types.pop())
    return out

PARENTS = {'ConstraintLayout', 'RelativeLayout', 'LinearLayout', 'FrameLayout'}
def parent_type(ref, text, pkg):
    """the layout class whose LayoutParams the code casts the params of the view found by ref to
    ((ConstraintLayout.LayoutParams) cover.getLayoutParams(), view.layoutParams as
    ConstraintLayout.LayoutParams): the class its parent must be"""
    e = id_expr(ref)
    found = r'\w*(?:findViewById|View)(?:<[^<>]*>)?\(\s*' + e + r'\s*\)'
    names = re.findall(r'\b(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([A-Z][\w.]*\)\s*)?(?:[\w.()?!]+\.)?' + found, text) + \
        re.findall(r'@BindView\(\s*' + e + r'\s*\)\s*(?:@\w+\s+)*(?:(?:public|protected|private|lateinit|internal)\s+)*'
                   r'(?:var\s+(\w+)|[\w.<>]+\s+(\w+))', text)
    views = [re.escape(n) for n in names for n in ([n] if isinstance(n, str) else n) if n] + [found]
    for v in views:
        x = r'(?<![\w.])(?:\w+\.)*' + v + r'(?!\w)'
        m = re.search(r'\(\s*(?:[\w.]*\.)?(\w+)\.LayoutParams\s*\)\s*\(?\s*' + x + r'\s*\)?\s*\.getLayoutParams\(\)', text) or \
            re.search(x + r'\s*[?!]*\.layoutParams\s+as\??\s+(?:[\w.]*\.)?(\w+)\.LayoutParams\b', text) or \
            re.search(x + r'\s*[?!]*\.layoutParams\s*[?!]*\.(?:apply|also|let|run)\s*\{\s*\(\s*(?:this|it)\s+as\??\s+(?:[\w.]*\.)?(\w+\.)?LayoutParams\s*\)', text)
        if m and not m.group(1):   # (LayoutParams plain, inside apply { (this as LayoutParams) }: the one the class inherits)
            m = re.search(r'\bclass\s+\w+[^{]*?(?:\bextends|\))\s*:?\s*(?:[\w.]*\.)?(\w+)\s*[({]', text)
        m = m and re.match(r'(\w+)\.?$', m.group(1)) or m
        if m and m.group(1) in PARENTS:
            return resolve_type(m.group(1), text, pkg) if m.group(1) == 'ConstraintLayout' else m.group(1)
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
    for qual, simple, field in re.findall(r'(?<![\w.])((?:[a-z]\w*\.)*)([A-Z]\w*)\.([a-zA-Z_]\w*)\b', text):
        if field in ('class', 'this', 'super', 'Companion', 'INSTANCE'):
            continue
        fq = qual + simple if qual else imported_simple.get(simple) or (pkg + '.' + simple)
        if fq in consts and (field in consts[fq] or fq not in aliases):   # (a class may hold numbers and aliases both)
            if field in consts[fq]:
                t = consts[fq][field][0]
                refs[t].add(field)
                if t == 'layout':
                    file_layouts[rel].add(field)
                elif t == 'id':
                    ids_here.add(field)
        elif fq in aliases and field in aliases[fq]:
            t, n = aliases[fq][field]
            if t == 'layout':
                file_layouts[rel].add(n)
            elif t == 'id':
                ids_here.add(n)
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
        p = parent_type(i, text, pkg)
        if p:
            file_parents[rel][i] = p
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
    full = os.path.join(RES, path)
    if os.path.exists(full) and open(full, 'rb').read() == (content if binary else content.encode('utf-8')):
        return   # (as it is)
    written[path.split('/')[0]] += 1
    if DRY:
        return
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with open(full, 'wb' if binary else 'w', **({} if binary else {'encoding': 'utf-8'})) as f:
        f.write(content)

def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"')

# ---------------------------------------------------------------- resources named by number
# The code also passes plain numbers where a resource goes (inflate(2131494146, this, true),
# setText(2131757072)). Each such number of a resource type that no <public> pin holds gets a
# resource of its own, made here, whatever the last build numbered there: under the name an
# int-constant class gives that number, pinned by gen_public, or else under a name made from where
# it is used, pinned in values/public_numbers.xml (an id that ButterKnife binds by number takes
# the name its host's @BindView gives the field, else the field's name). Resources aapt numbers
# freely then move elsewhere. A layout made so holds the views its code finds on it, by name or by
# number (layout_ids), and has as its root the class the code casts the inflated view to. After a
# build, a run lists the numbers that target/aapt/R.txt gives another resource, and numbers the code names
# twice.
NUMBERS_XML = 'values/public_numbers.xml'
num_re = re.compile(r'(?<![\w.])(0x7[fF][0-9a-fA-F]{6}|21\d{8})(?![\w.])')
made_text = {}      # string made at a number -> its text
pins_now = {}       # number -> (type, name) pinned in values/*.xml
num_names = {}      # number -> name of the resource made or pinned at it
cast_roots = {}     # layout made at a number -> the class its code casts the inflated root to
# ids that the code finds by number where its binding gives the names: the old video player
# (productaudioplay.video.CartoonVideoActivity) binds its share icons by name and dispatches their
# clicks on these numbers, calling what CartoonVideoActivityV2 calls for each name
ID_NAMES = {0x7f090634: 'ivQQFriend', 0x7f090686: 'ivWeibo', 0x7f090684: 'ivWxCircle', 0x7f090685: 'ivWxFriend'}

def built_files():
    excl = set()
    with open(os.path.join(BASE, 'tools/excluded-sources.txt'), encoding='utf-8') as f:
        for line in f:
            line = line.split('#', 1)[0].strip()
            if line:
                excl.add(line.rstrip('/'))
    def out(rel):
        parts = rel.split('/')
        return any('/'.join(parts[:i]) in excl for i in range(1, len(parts) + 1))
    return {rel: t for rel, t in files.items() if not out(rel)}

def public_pins():
    pins = {}
    d = os.path.join(RES, 'values')
    for fn in sorted(os.listdir(d)) if os.path.isdir(d) else []:
        for tag in re.findall(r'<public\b[^>]*>', open(os.path.join(d, fn), encoding='utf-8').read()):
            a = dict(re.findall(r'(\w+)="([^"]*)"', tag))
            if 'id' in a and 'type' in a and 'name' in a:
                pins[int(a['id'], 16)] = (a['type'], a['name'])
    return pins

def numbers_in(body):
    """(number, literal, position) of each plain number in a comment-free body, and separately the
    numbers that name constants (a final int or a val NAME = number), as number -> names"""
    plain, named = [], collections.defaultdict(set)
    finals = set(re.findall(r'\bval\s+(\w+)', body))
    for decl in re.findall(r'\bfinal\b[^;=(){}]*\bint\b([^;(){}]*)', body):
        finals |= set(re.findall(r'(?:^|,)\s*(\w+)', re.sub(r'=[^,]*', '', decl)))
    for m in num_re.finditer(body):
        d = re.search(r'\b([A-Za-z_]\w*)\s*(?::\s*Int\s*)?=\s*$', body[max(0, m.start() - 120):m.start()])
        if d and d.group(1) in finals:
            named[int(m.group(1), 0)].add(d.group(1))
        else:
            plain.append((int(m.group(1), 0), m.group(1), m.start()))
    return plain, named

def snake(s):
    return re.sub(r'_+', '_', re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', s).lower()).strip('_')

def use_hint(body, pos, rel):
    """a word for what a number is used as: the view its setter is called on, the variable it is
    assigned to, else the class"""
    stmt = body[max(body.rfind(';', 0, pos), body.rfind('{', 0, pos), body.rfind('}', 0, pos)) + 1:pos]
    m = re.findall(r'(\w+)\s*\.\s*set\w*\(', stmt) or re.findall(r'(\w+)(?:\[\w*\])?\s*=(?!=)', stmt)
    if m and m[-1] not in ('this', 'it'):
        return m[-1]
    return os.path.basename(rel).split('.')[0]

def text_of(hint):
    words = snake(re.sub(r'^(tv|iv|img|imv|btn|txt|pv|lv|vg)(?=[A-Z])', '', hint)).replace('_', ' ')
    return words[:1].upper() + words[1:]

def view_type(ref, text, pkg):
    """the type a view found by name or number is cast to; where infer_type finds none or a local
    of the same name (String levelText = ...), the field it is assigned to, declared alone or with
    others (TextView a, b, c;)"""
    t = infer_type(ref, text, pkg)
    if t and t not in NON_VIEWS:
        return t
    m = re.search(r'\b(\w+)\s*=\s*(?:\([A-Z][\w.]*\)\s*)?(?:[\w.()]+\.)?\w+\(\s*(?:\w+\s*,\s*)?' + id_expr(ref) + r'\s*\)', text)
    if m:
        for d in re.finditer(r'\b([A-Z][\w.]*)(?:<[^<>]*>)?\s+(?:\w+\s*,\s*)*' + re.escape(m.group(1)) + r'\s*[;=,)]', text):
            if d.group(1) not in NON_VIEWS:
                return resolve_type(d.group(1), text, pkg)
    return None

def bound_name(rel, body, end, built):
    """the id name that the host of a ButterKnife binding gives the field bound by number where
    the number ends (findRequiredView(source, 2131297490, "field 'imgCartoon'"): the host's
    @BindView(R.id.name) on imgCartoon)"""
    f = re.match(r'\s*,\s*"field \'(\w+)\'', body[end:])
    if not f or not rel.endswith('_ViewBinding.java'):
        return None
    host = os.path.join(os.path.dirname(rel), os.path.basename(rel)[:-len('_ViewBinding.java')].split('$')[0])
    names = set()
    for ext in ('.java', '.kt'):
        names |= set(re.findall(r'@BindView\(\s*[\w.]*R2?\.id\.(\w+)\s*\)\s*(?:@[\w.]+(?:\([^()]*\))?\s+)*'
                                r'(?:(?:public|protected|private|lateinit|internal|final)\s+)*(?:(?:var|val)\s+)?'
                                r'(?:[\w.]+(?:<[^<>]*>)?\s+)?' + re.escape(f.group(1)) + r'\b', built.get(host + ext, '')))
    return names.pop() if len(names) == 1 else None

def bound_field(body, pos, end):
    """the field that @BindView(number) binds"""
    if re.search(r'@BindView\(\s*$', body[max(0, pos - 40):pos]):
        m = re.match(r'\s*\)\s*(?:(?:public|protected|private|lateinit|internal)\s+)*(?:(?:var|val)\s+)?(?:[\w.]+(?:<[^<>]*>)?\s+)?(\w+)\s*[;:]', body[end:])
        return m.group(1) if m else None
    return None

def id_hint(body, pos, end, rel):
    """a word for a view found by number: the Kotlin property it is assigned to, else as
    use_hint"""
    m = re.search(r'\b(?:val|var)\s+(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*[\w.()?!<>\s]*$', body[max(0, pos - 200):pos])
    return m.group(1) if m else use_hint(body, pos, rel)

def gen_numbered():
    built = {rel: strip_comments(t) for rel, t in built_files().items()}
    pins = public_pins()
    pins_now.update(pins)
    uses = collections.defaultdict(list)          # number -> [(rel, literal, pos)]
    const_names = collections.defaultdict(set)    # number -> constant names
    name_values = collections.defaultdict(set)    # (type, name) -> numbers
    for rel, body in files.items():
        _, named = numbers_in(strip_comments(body))
        for v, ns in named.items():
            const_names[v] |= ns
            for n in ns:
                name_values[(TYPE_OF_BYTE.get((v >> 16) & 0xff), n)].add(v)
    for rel, body in built.items():
        for v, lit, pos in numbers_in(body)[0]:
            uses[v].append((rel, lit, pos))
    def const_name(v, t):
        ns = [n for n in sorted(const_names.get(v, ())) if name_values[(t, n)] == {v} and
              re.match(r'^[a-z][a-z0-9_]*$' if t in ('layout', 'drawable') else r'^[A-Za-z_]\w*$', n)]
        return ns[0] if len(ns) == 1 and not exists(t, ns[0]) else None
    new_pins = []
    taken = set(pins.values())
    for v in sorted(uses):
        t = TYPE_OF_BYTE.get((v >> 16) & 0xff)
        if not t or not want(t) or (v in pins and t != 'layout'):
            continue   # (a layout pinned at a number is looked at again: made again when removed)
        rel, lit, pos = uses[v][0]
        if t == 'id':
            bound = [n for r, l, p in uses[v] for n in [bound_name(r, built[r], p + len(l), built) or bound_field(built[r], p, p + len(l))]
                     if n and (t, n) not in taken]
            if ID_NAMES.get(v) and (t, ID_NAMES[v]) not in taken:
                bound.insert(0, ID_NAMES[v])
            name = bound[0] if bound else '%s_%04x' % (snake(id_hint(built[rel], pos, pos + len(lit), rel)) or t, v & 0xffff)
            new_pins.append((t, name, v))
            taken.add((t, name))
            num_names[v] = name
            refs[t].add(name)
            continue
        name = pins[v][1] if v in pins else const_name(v, t)
        if not name:
            hint = os.path.basename(rel).split('.')[0] if t in ('layout', 'array') else use_hint(built[rel], pos, rel)
            name = '%s_%04x' % (snake(hint) or t, v & 0xffff)
            if not re.match(r'^[a-z]', name) or exists(t, name):
                name = '%s_%s' % (t, name)
            new_pins.append((t, name, v))
        num_names[v] = name
        refs[t].add(name)
        if t == 'string' and (t, name, v) in new_pins:
            made_text[name] = text_of(use_hint(built[rel], pos, rel))
        for r, _, p in uses[v]:
            if t == 'layout':
                file_layouts[r].add(name)
                c = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*\.inflate\(\s*$', built[r][max(0, p - 200):p])
                if c and not exists(t, name):
                    pkg = (pkg_re.search(files[r]) or [None, ''])[1]
                    ct = resolve_type(c.group(1), files[r], pkg)
                    if '.' not in ct and any(os.path.join(os.path.dirname(r), ct + e) in built for e in ('.java', '.kt')):
                        ct = pkg + '.' + ct
                    cast_roots[name] = ct
    if new_pins:
        p = os.path.join(RES, NUMBERS_XML)
        old = open(p, encoding='utf-8').read()
        add = ''.join('    <public type="%s" name="%s" id="0x%08x"/>\n' % x for x in new_pins)
        write(NUMBERS_XML, old.replace('</resources>', add + '</resources>'))
    # the code naming one number by two names (constants, pins); the last build's resource at
    # each number the code names, when it is not the one made or pinned for it
    for v in sorted(set(const_names) | set(uses)):
        t = TYPE_OF_BYTE.get((v >> 16) & 0xff)
        ns = {n for n in const_names.get(v, ()) if name_values[(t, n)] == {v}}
        if t and len(ns) > 1:
            print('clash: the code names 0x%08x %s' % (v, ', '.join(sorted(ns))), file=sys.stderr)
        elif t and ns and v in pins and pins[v][1] not in ns:
            print('note: 0x%08x is pinned as %s, which a constant names %s' % (v, pins[v][1], ns.pop()), file=sys.stderr)
    rtxt = os.path.join(BASE, 'target/aapt/R.txt')
    if os.path.exists(rtxt):
        last = {}
        for line in open(rtxt, encoding='utf-8'):
            p = line.split()
            if len(p) == 4 and p[3].startswith('0x'):
                last[int(p[3], 16)] = (p[1], p[2])
        stale = []
        for v in sorted(uses):
            t = TYPE_OF_BYTE.get((v >> 16) & 0xff)
            name = pins[v][1] if v in pins else num_names.get(v)
            if t and name and last.get(v) != (t, name.replace('.', '_')):
                stale.append('  0x%08x %s: the last build has %s, the code\'s is %s' % (v, t, '/'.join(last.get(v, ('', 'nothing'))[1:]), name))
        if stale:
            print('numbers the code names that the last build (target/aapt/R.txt) gives another resource: '
                  '%d (build again)' % len(stale), *stale, sep='\n', file=sys.stderr)

def named_cast_roots():
    """the class the code casts a layout's inflated root to, for the layouts the compiled code names"""
    built = built_files()
    for rel in sorted(r for r in file_layouts if r in built):
        for lay, t in sorted(ties_of(rel).roots.items()):
            cast_roots.setdefault(lay, t)

def gen_cast_roots():
    """a layout whose inflated root the code casts ((IntroduceDialog) inflate(2131493215, ...),
    (FlipperLayout) inflater.inflate(portrait ? LayoutRes2.page : LayoutRes2.land_page, ...)) has
    that class as its root"""
    layout_context()
    named_cast_roots()
    for name, t in sorted(cast_roots.items()):
        p = os.path.join(RES, 'layout/%s.xml' % name)
        if DRY or not os.path.exists(p) or tag_for(t) == 'View':
            continue
        x = open(p, encoding='utf-8').read()
        els = parse_layout(x)
        if els and els[0].tag != 'merge' and not is_a(els[0].tag, t) and \
                'AttributeSet' in VIEW_CLASSES.get(tag_for(t), (None, 'AttributeSet'))[1]:   # (a class a layout can hold)
            print('layout/%s.xml: its root is a %s, the code casts it to %s' % (name, els[0].tag.rsplit('.', 1)[-1], t.rsplit('.', 1)[-1]), file=sys.stderr)
            if (view_kind(tag_for(t)) or (None, 'linear'))[1] is None:
                x = remove_els(x, els[0].children)   # (a view that holds none)
            root = parse_layout(x)[0]
            if root.get('android:orientation') and not is_a(tag_for(t), 'LinearLayout'):
                root.drop('android:orientation')
                x = x[:root.span[0]] + root.render() + x[root.span[1]:]
            mend_tags(name, x, {parse_layout(x)[0]: tag_for(t)}, [])

# ---------------------------------------------------------------- strings the code formats
# getString(id, args...), String.format(getString(id), args...) and getString(id).format(args...):
# a generated string that such a call reads gets a placeholder for each argument, in order, of
# the argument's type as its declaration gives it (%d for whole numbers, %.1f for fractions, %s
# for text and whatever can't be told).
WHOLE = {'int', 'long', 'short', 'byte', 'Integer', 'Long', 'Short', 'Byte', 'Int'}
FRACTION = {'float', 'double', 'Float', 'Double'}

def conv_of_type(t):
    return 'd' if t in WHOLE else ('.1f' if t in FRACTION else 's')

def call_args(body, i):
    """the arguments of the call whose '(' is at i, split at top-level commas, and where it ends"""
    depth, args, start, j = 0, [], i + 1, i
    while j < len(body):
        c = body[j]
        if c in '"\'':
            k = j + 1
            while k < len(body) and body[k] != c and body[k] != '\n':
                k += 2 if body[k] == '\\' else 1
            j = k + 1
            continue
        if c in '([{':
            depth += 1
        elif c in ')]}':
            depth -= 1
            if depth == 0:
                args.append(body[start:j].strip())
                return [a for a in args if a], j
        elif c == ',' and depth == 1:
            args.append(body[start:j].strip())
            start = j + 1
        j += 1
    return [], j

decl_index = None
def declared(name, body):
    """conversions that the declarations of a variable, field or method of this name give, in the
    file first, else in all sources when they agree"""
    global decl_index
    def scan(text):
        found = collections.defaultdict(set)
        for t, n in re.findall(r'\b([A-Za-z_]\w*)(?:<[^<>;]*>)?(?:\[\])?\s+(\w+)\s*[;=,)(]', text):
            if t not in ('return', 'new', 'else', 'case', 'throw', 'import', 'package', 'class', 'extends', 'implements', 'instanceof'):
                found[n].add(conv_of_type(t))
        for n, t in re.findall(r'\b(?:val|var|fun)\s+(?:[\w.]+\.)?(\w+)\s*(?:\([^()]*\))?\s*:\s*([A-Z]\w*)', text):
            found[n].add(conv_of_type(t))
        for n, t in re.findall(r'[(,]\s*(\w+)\s*:\s*([A-Z]\w*)', text):
            found[n].add(conv_of_type(t))
        return found
    here = scan(body).get(name)
    if here and len(here) == 1:
        return next(iter(here))
    if decl_index is None:
        decl_index = collections.defaultdict(set)
        for raw in files.values():
            for n, cs in scan(strip_comments(raw)).items():
                decl_index[n] |= cs
    every = decl_index.get(name)
    return next(iter(every)) if every and len(every) == 1 else 's'

def top_split(e, ops):
    """e split at the top-level operators ops (outside brackets and literals)"""
    parts, depth, start, j = [], 0, 0, 0
    while j < len(e):
        c = e[j]
        if c in '"\'':
            k = j + 1
            while k < len(e) and e[k] != c:
                k += 2 if e[k] == '\\' else 1
            j = k + 1
            continue
        if c in '([{':
            depth += 1
        elif c in ')]}':
            depth -= 1
        elif depth == 0 and c in ops and j > 0 and e[j - 1] not in 'eE(,=' + ops:
            parts.append(e[start:j])
            start = j + 1
        j += 1
    return parts + [e[start:]]

def conv_of(e, body):
    e = e.strip().replace('!!', '').replace('?.', '.')
    while e.startswith('(') and call_args(e, 0)[1] == len(e) - 1:
        e = e[1:-1].strip()
    m = re.match(r'^\(\s*(\w+)\s*\)\s*(.+)$', e)
    if m and (m.group(1) in WHOLE or m.group(1) in FRACTION or m.group(1) == 'String'):
        return conv_of_type(m.group(1))
    if e.startswith(('"', "'")):
        return 's'
    if re.fullmatch(r'-?\d+[lL]?', e):
        return 'd'
    if re.fullmatch(r'-?(?:\d+\.\d*|\.\d+)(?:[eE]-?\d+)?[fFdD]?|-?\d+[fFdD]', e):
        return '.1f'
    if '?' in e and ':' in e:
        q = top_split(e, '?')
        if len(q) > 1:
            return conv_of(top_split(q[1], ':')[0], body)
    parts = top_split(e, '+-*/%')
    if len(parts) > 1:
        cs = {conv_of(p, body) for p in parts if p.strip()}
        return 's' if 's' in cs else ('.1f' if '.1f' in cs else 'd')
    if re.search(r'(?:^|\.)(?:toString|valueOf|format|name|trim|substring|toUpperCase|toLowerCase|replace|getString|getText|join|joinToString|formatElapsedTime)\([^()]*\)$', e) and \
            not re.match(r'^(?:Integer|Long)\.valueOf', e):
        return 's'
    if re.search(r'(?:^|\.)(?:size|length|getCount|ordinal|indexOf|parseInt|parseLong|round|getItemCount|count)\([^()]*\)$|\.(?:size|length|lastIndex)$|^(?:Integer|Long)\.valueOf\(', e):
        return 'd'
    if re.search(r'(?:^|\.)(?:parseFloat|parseDouble)\(', e):
        return '.1f'
    m = re.match(r'^Math\.(?:max|min|abs)\((.*)\)$', e)
    if m:
        cs = {conv_of(a, body) for a in call_args('(' + m.group(1) + ')', 0)[0]}
        return 's' if 's' in cs or not cs else ('.1f' if '.1f' in cs else 'd')
    m = re.search(r'(?:^|\.)(\w+)(?:\([^()]*\))?$', e)
    if m and not re.search(r'\[', e[m.start():]):
        return declared(m.group(1), body)
    return 's'

def string_ref(expr, rel, raw):
    """the string resource an expression names: R.string.x, a constant class's field, a number"""
    expr = expr.strip()
    m = re.fullmatch(r'(?:[\w.]*\.)?R2?\.string\.(\w+)', expr)
    if m:
        return m.group(1)
    m = re.fullmatch(r'([A-Z]\w*)\.(\w+)', expr)
    if m:
        pkg = (pkg_re.search(raw) or [None, ''])[1]
        imported = {i.rsplit('.', 1)[1]: i for i in imp_re.findall(raw)}
        fq = imported.get(m.group(1)) or pkg + '.' + m.group(1)
        if fq in consts:
            t = consts[fq].get(m.group(2))
            return m.group(2) if t and t[0] == 'string' else None
        return m.group(2) if fq not in have and missing_kind(m.group(1)) == 'string' else None
    if num_re.fullmatch(expr):
        v = int(expr, 0)
        return num_names.get(v) or (pins_now.get(v, ('', None))[1] if pins_now.get(v, ('',))[0] == 'string' else None)
    return None

def format_calls():
    """string name -> the conversions of each call that formats it"""
    calls = collections.defaultdict(list)
    for rel, raw in built_files().items():
        body = strip_comments(raw)
        if 'getString' not in body:
            continue
        for m in re.finditer(r'\bgetString\(', body):
            args, end = call_args(body, m.end() - 1)
            if not args:
                continue
            name = string_ref(args[0], rel, raw)
            if not name:
                continue
            fargs = args[1:]
            if not fargs:
                f = re.match(r'\s*\.format\(', body[end + 1:])
                if f:
                    fargs = call_args(body, end + 1 + f.end() - 1)[0]
            v = re.search(r'\b(\w+)\s*(?::\s*\w+\??\s*)?=\s*[\w.()?]*$', body[max(0, m.start() - 120):m.start()])
            if not fargs and v:
                # format = getString(id); ... String.format(format, args...) or format.format(args...)
                f = re.search(r'(?:\bString\.format\(\s*' + v.group(1) + r'\s*,|\b' + v.group(1) + r'\.format\()', body[end:end + 1500])
                if f:
                    fa = call_args(body, end + f.start() + f.group(0).index('('))[0]
                    fargs = fa[1:] if f.group(0).startswith('String') else fa
            if not fargs:
                # String.format([locale,] getString(id), args...) around this call
                for f in re.finditer(r'\bString\.format\(', body[max(0, m.start() - 200):m.start()]):
                    fa = call_args(body, max(0, m.start() - 200) + f.end() - 1)[0]
                    if fa and re.match(r'^(?:Locale\.\w+|[\w.]*[lL]ocale\w*(?:\(\))?)$', fa[0]):
                        fa = fa[1:]
                    if len(fa) > 1 and fa[0].endswith(body[m.start():end + 1]):
                        fargs = fa[1:]
            if len(fargs) == 1 and re.match(r'^new\s+Object\s*\[\s*\]\s*\{', fargs[0]):
                fargs = call_args('(' + fargs[0][fargs[0].index('{') + 1:fargs[0].rindex('}')] + ')', 0)[0]
            if fargs and not (len(fargs) == 1 and re.search(r'\[\]|toTypedArray|\*', fargs[0])):
                calls[name].append([conv_of(a, body) for a in fargs])
    return calls

def gen_string_texts():
    """texts for the generated strings: made at a number, from the word of their use; formatted,
    with their placeholders. Only texts still as generated (the name in words) are changed."""
    if not want('string'):
        return
    path = 'values/gen_strings.xml'
    p = os.path.join(RES, path)
    if DRY or not os.path.exists(p):
        return
    x = open(p, encoding='utf-8').read()
    calls = format_calls()
    def fix(m):
        name, text = m.group(1), m.group(2)
        if text != esc(humanize(name)):
            return m.group(0)
        base = esc(made_text.get(name, humanize(name)))
        if name in calls:
            n = max(len(c) for c in calls[name])
            convs = []
            for i in range(n):
                cs = {c[i] for c in calls[name] if len(c) > i}
                convs.append(cs.pop() if len(cs) == 1 else 's')
            base += ' ' + ' '.join('%%%d$%s' % (i + 1, c) for i, c in enumerate(convs))
        return '<string name="%s">%s</string>' % (name, base)
    y = re.sub(r'<string name="([^"]+)">([^<]*)</string>', fix, x)
    if y != x:
        write(path, y)

# ---------------------------------------------------------------- menu arrays
# A generated array holds one item; a menu or list the code builds from it gets as many items as
# its code offers (by name, or by number for those made at a number), told apart.
ARRAY_ITEMS = {
    'podcast_report_reason_list': ('Spam or advertising', 'Vulgar content', 'Abuse or harassment',
                                   'False information', 'Other'),       # reasons 1 to 5
    'growup_delete_dialog_items': ('Delete', 'Cancel'),                    # 0 deletes, else closes
    0x7f030000: ('Mute for 1 day', 'Mute for 3 days', 'Mute for 7 days'),  # group member: mute 1, 3, 7 days
    0x7f030001: ('Remove from group', 'Remove for good'),                  # kick, kick forever
    0x7f030002: ('Mute', 'Remove from group'),                             # member menu
    0x7f030003: ('Unmute', 'Remove from group'),                           # muted member menu
}

def gen_array_items():
    if not want('array'):
        return
    path = 'values/gen_arrays.xml'
    p = os.path.join(RES, path)
    if DRY or not os.path.exists(p):
        return
    x = open(p, encoding='utf-8').read()
    items = {num_names.get(k) or pins_now.get(k, ('', k))[1] if isinstance(k, int) else k: v for k, v in ARRAY_ITEMS.items()}
    def fix(m):
        name = m.group(1)
        if name not in items or m.group(2) != esc(humanize(name)):
            return m.group(0)
        return '<string-array name="%s">\n%s    </string-array>' % (name, ''.join('        <item>%s</item>\n' % esc(i) for i in items[name]))
    y = re.sub(r'<string-array name="([^"]+)">\s*<item>([^<]*)</item>\s*</string-array>', fix, x)
    if y != x:
        write(path, y)

# ---------------------------------------------------------------- colours and art
PALETTE = [(0x3F, 0x8C, 0xD9), (0x4C, 0xAF, 0x50), (0xF5, 0x9E, 0x0B), (0xE5, 0x39, 0x35),
           (0x8E, 0x44, 0xAD), (0x00, 0x96, 0x88), (0xFF, 0x70, 0x43), (0x60, 0x7D, 0x8B)]
NAMED = {'white': (0xFF, 0xFF, 0xFF), 'black': (0x22, 0x22, 0x22), 'red': (0xE5, 0x39, 0x35),
         'green': (0x4C, 0xAF, 0x50), 'blue': (0x3F, 0x8C, 0xD9), 'yellow': (0xFF, 0xC1, 0x07),
         'orange': (0xFF, 0x98, 0x00), 'gray': (0x9E, 0x9E, 0x9E), 'grey': (0x9E, 0x9E, 0x9E),
         'pink': (0xF0, 0x62, 0x92), 'purple': (0x8E, 0x44, 0xAD), 'gold': (0xD4, 0xA0, 0x17),
         'transparent': None, 'trans': None}

def luminance(rgb):
    c = [v / 255.0 for v in rgb]
    c = [v / 12.92 if v <= 0.03928 else ((v + 0.055) / 1.055) ** 2.4 for v in c]
    return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2]

def mid_tone(rgb):
    """a hue the code may use as text on a white page, as a background under dark or white text:
    its luminance kept within 0.2-0.3, where each of these reads at 3:1"""
    while luminance(rgb) > 0.3:
        rgb = tuple(v * 9 // 10 for v in rgb)
    while luminance(rgb) < 0.2:
        rgb = tuple(v + (255 - v) // 10 + 1 for v in rgb)
    return rgb

def colour_for(name):
    n = name.lower()
    for word, rgb in NAMED.items():
        if re.search(r'(^|_|\d)' + word, n) or n.endswith(word):
            return rgb if word in ('white', 'black') or rgb is None else mid_tone(rgb)
    if re.search(r'text|txt|title|font|word', n):
        return (0x33, 0x33, 0x33)
    # a background colour, unless its name is a colour code the code also writes text in (bg_99)
    if re.search(r'(^|_)bg|background|window|divider|line', n) and not re.search(r'_([0-9a-f]{2}|[0-9a-f]{6}|[0-9a-f]{8})$', n):
        return (0xF2, 0xF2, 0xF2)
    return mid_tone(PALETTE[zlib.crc32(name.encode()) % len(PALETTE)])

def dim_code(name):
    """a colour named by a see-through code (c_b3000000) dims what lies under it: it takes that code"""
    m = re.search(r'_([0-9a-fA-F]{8})$', name)
    return '#' + m.group(1).upper() if m and int(m.group(1)[:2], 16) < 0xFF else None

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
                lambda n: '    <color name="%s">%s</color>\n' % (n, dim_code(n) or hexrgb(colour_for(n))))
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
        oldfmt, blocks, held = {}, [], {}
        if os.path.exists(own):
            x = open(own, encoding='utf-8').read()
            oldfmt = dict(re.findall(r'<attr name="([^"]+)" format="([^"]+)"', x))
            blocks = list(re.finditer(r'(?s)    <declare-styleable name="([^"]+)">.*?</declare-styleable>\n', x))
            held = {m.group(1): re.findall(r'<attr name="([^"]+)"', m.group(0)) for m in blocks}   # (attrs a view reads by index)
            for n in re.findall(r'<declare-styleable name="([^"]+)"', x):
                existing['styleable'].discard(n)
            for n in re.findall(r'<attr name="([^"]+)" format=', x):
                existing['attr'].discard(n)
        ns = sorted(n for n in styleables if not exists('styleable', n))
        kept = ''.join(m.group(0) for m in blocks if m.group(1) not in ns)
        if ns:
            def decl(n):
                attrs = ''.join('        <attr name="%s"/>\n' % a if exists('attr', a) else
                                '        <attr name="%s" format="%s"/>\n' % (a, oldfmt.get(a, attr_format(a))) for a in sorted(styleables[n] or held.get(n, ())))
                return '    <declare-styleable name="%s">\n%s    </declare-styleable>\n' % (n, attrs)
            out['values/gen_attrs.xml'] = merge_values(None, ns, decl).replace('</resources>', kept + '</resources>')
    for path, content in out.items():
        write(path, content)

def existing_ids_file():
    p = os.path.join(RES, 'values/ids.xml')
    if not os.path.exists(p):
        return set()
    return set(re.findall(r'name="([^"]+)"', open(p, encoding='utf-8').read()))

def merge_values(path, names, render):
    p = os.path.join(RES, path) if path else None
    old = open(p, encoding='utf-8').read() if p and os.path.exists(p) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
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
def cast_drawables():
    """(bitmaps, shapes): drawables the code reads as a bitmap (cast to BitmapDrawable, decoded by
    decodeResource, handed to the image loader's resource calls, drawable:// decoded from the file,
    or to a method that casts or decodes its int argument), each a PNG and not a state list; and
    those it casts to GradientDrawable, each a shape"""
    text = '\n'.join(strip_comments(t) for t in files.values())
    use = r'(?:\(BitmapDrawable\)|decodeResource\()[^;\n]*?'
    meths = {m for m, _ in re.findall(r'(\w+)\s*\([^)]*?\bint\s+(\w+)[^)]*\)\s*\{[^}]*?' + use + r'\b\2\b', text)}
    ref = (r'[^;\n]*?(?:(?:\bR2?\.(?:drawable|mipmap)|\b[A-Z]\w*(?:Ids?|Res)\d*)\.(\w+)\b(?!\s*\()|\b(21\d{8}|0x7[fF][0-9a-fA-F]{6})\b)')
    def names(at, cls):
        return {a or num_names.get(int(b, 0)) or pins_now.get(int(b, 0), ('', ''))[1] for a, b in re.findall(at + ref, text)} | \
            set(re.findall(r'\.(\w+)\)\s*as\??\s+' + cls, text))
    return (names(r'(?:\(BitmapDrawable\)|decodeResource\(|\b(?:display|load)\w*(?:Resource|Bitmap|Local|Fit)\w*\(|\b(?:%s)\()'
                  % '|'.join(meths), 'BitmapDrawable'), names(r'\(GradientDrawable\)', 'GradientDrawable'))

def gen_files():
    if want('drawable'):
        upper = sorted(n for n in refs['drawable'] if not exists('drawable', n) and not re.match(r'^[a-z0-9_]+$', n))
        if upper:
            # a file name can't hold capitals: a colour drawable in values
            write('values/gen_drawables.xml', merge_values('values/gen_drawables.xml', upper,
                  lambda n: '    <drawable name="%s">%s</drawable>\n' % (n, hexrgb(colour_for(n)))))
        bitmaps, shapes = cast_drawables()
        for n in sorted(refs['drawable']):
            if exists('drawable', n) or n in upper:
                continue
            if n not in bitmaps and re.search(r'selector|_sel$|_sel_|^sel_|checkbox|_check$|radio|switch|toggle|state', n.lower()):
                write('drawable/%s_on.png' % n, shape_png(n + '_on'), True)
                write('drawable/%s_off.png' % n, off_png(), True)
                write('drawable/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n'
                      '<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
                      '    <item android:drawable="@drawable/%s_on" android:state_checked="true"/>\n'
                      '    <item android:drawable="@drawable/%s_on" android:state_selected="true"/>\n'
                      '    <item android:drawable="@drawable/%s_on" android:state_pressed="true"/>\n'
                      '    <item android:drawable="@drawable/%s_off"/>\n</selector>\n' % (n, n, n, n))
            elif n in shapes:
                write('drawable/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n'
                      '<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="rectangle">\n'
                      '    <solid android:color="%s"/>\n    <size android:width="48dp" android:height="48dp"/>\n</shape>\n'
                      % hexrgb(colour_for(n) or (0xCC, 0xCC, 0xCC)))
            else:
                write('drawable/%s.png' % n, shape_png(n), True)
        for n in ICONS:
            if not exists('drawable', 'gen_ic_' + n):
                write('drawable/gen_ic_%s.png' % n, shape_png('gen_ic_' + n), True)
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

# ---------------------------------------------------------------- assets: animations and sounds
# Lottie animations the code opens by name (setAnimation("x.json"), setLottieAnimation("x.json"))
# and sounds it opens from the assets (openFd, openAssetFd, openAsset, playAsset) that
# src/main/assets lacks: an animation in the form of progress.json (one solid shape), a short
# silent sound of the named format. aapt2 stores .mp3, .aac, .m4a, .mp4 and .wav uncompressed,
# so AssetManager.openFd reads them.
ASSETS = os.path.join(BASE, 'src/main/assets')

def write_asset(path, content, binary=False):
    written['assets'] += 1
    if DRY:
        return
    full = os.path.join(ASSETS, path)
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with open(full, 'wb' if binary else 'w', **({} if binary else {'encoding': 'utf-8'})) as f:
        f.write(content)

def lottie(name):
    rgb = colour_for(name) or (0xCC, 0xCC, 0xCC)
    return json.dumps({'v': '5.5.2', 'fr': 30, 'ip': 0, 'op': 30, 'w': 100, 'h': 100, 'nm': name, 'ddd': 0, 'assets': [],
                       'layers': [{'ddd': 0, 'ind': 1, 'ty': 1, 'nm': 'solid', 'sr': 1,
                                   'ks': {'o': {'a': 0, 'k': 100}, 'r': {'a': 0, 'k': 0}, 'p': {'a': 0, 'k': [50, 50, 0]},
                                          'a': {'a': 0, 'k': [50, 50, 0]}, 's': {'a': 0, 'k': [100, 100, 100]}},
                                   'ao': 0, 'sw': 100, 'sh': 100, 'sc': '#%02x%02x%02x' % rgb, 'ip': 0, 'op': 30, 'st': 0, 'bm': 0}]},
                      separators=(',', ':')) + '\n'

def silent_mp3(frames=10):
    """MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono: frames with empty granules"""
    return (b'\xff\xfb\x90\xc4' + b'\x00' * (417 - 4)) * frames

def silent_aac_frame():
    """an AAC-LC raw data block: one channel element with no bands, then END"""
    bits = '000' + '0000' + '00000000' + '0' + '00' + '0' + '000000' + '0' + '0' + '0' + '0' + '111'
    return int(bits, 2).to_bytes(len(bits) // 8, 'big')

def silent_adts(frames=10):
    """AAC-LC in ADTS, 44.1 kHz, mono"""
    raw = silent_aac_frame()
    n = 7 + len(raw)
    h = (0xFFF << 44) | (1 << 40) | (1 << 38) | (4 << 34) | (1 << 30) | (n << 13) | (0x7FF << 2)
    return (h.to_bytes(7, 'big') + raw) * frames

def silent_mp4(brand, frames=10):
    """an MPEG-4 file with one AAC-LC track (44.1 kHz, mono) of silent frames"""
    def box(tag, *parts):
        data = b''.join(parts)
        return struct.pack('>I', 8 + len(data)) + tag + data
    def full(tag, version_flags, *parts):
        return box(tag, struct.pack('>I', version_flags), *parts)
    def desc(tag, data):
        return bytes([tag, len(data)]) + data
    raw = silent_aac_frame()
    samples = frames * 1024
    matrix = struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
    ftyp = box(b'ftyp', brand, struct.pack('>I', 0x200), brand, b'isom', b'iso2', b'mp41')
    mdat = box(b'mdat', raw * frames)
    esds = full(b'esds', 0, desc(3, struct.pack('>HB', 1, 0) +
                                 desc(4, bytes([0x40, 0x15]) + b'\x00\x00\x00' + struct.pack('>II', 0, 0) + desc(5, b'\x12\x08')) +
                                 desc(6, b'\x02')))
    mp4a = box(b'mp4a', b'\x00' * 6, struct.pack('>H', 1), b'\x00' * 8, struct.pack('>HHHHI', 1, 16, 0, 0, 44100 << 16), esds)
    stbl = box(b'stbl', full(b'stsd', 0, struct.pack('>I', 1), mp4a),
               full(b'stts', 0, struct.pack('>III', 1, frames, 1024)),
               full(b'stsc', 0, struct.pack('>IIII', 1, 1, frames, 1)),
               full(b'stsz', 0, struct.pack('>II', len(raw), frames)),
               full(b'stco', 0, struct.pack('>II', 1, len(ftyp) + 8)))
    minf = box(b'minf', full(b'smhd', 0, b'\x00' * 4), box(b'dinf', full(b'dref', 0, struct.pack('>I', 1), full(b'url ', 1))), stbl)
    mdia = box(b'mdia', full(b'mdhd', 0, struct.pack('>IIIIHH', 0, 0, 44100, samples, 0x55C4, 0)),
               full(b'hdlr', 0, b'\x00' * 4, b'soun', b'\x00' * 12, b'SoundHandler\x00'), minf)
    ms = samples * 1000 // 44100
    tkhd = full(b'tkhd', 3, struct.pack('>IIIII', 0, 0, 1, 0, ms), b'\x00' * 8, struct.pack('>hhhH', 0, 0, 0x100, 0), matrix, struct.pack('>II', 0, 0))
    mvhd = full(b'mvhd', 0, struct.pack('>IIIIIH', 0, 0, 1000, ms, 0x10000, 0x100), b'\x00' * 10, matrix, b'\x00' * 24, struct.pack('>I', 2))
    return ftyp + mdat + box(b'moov', mvhd, box(b'trak', tkhd, mdia))

SOUNDS = {'mp3': silent_mp3, 'aac': silent_adts, 'wav': silent_wav,
          'm4a': lambda: silent_mp4(b'M4A '), 'mp4': lambda: silent_mp4(b'isom')}

def gen_assets():
    if not want('assets'):
        return
    anims, sounds = set(), set()
    for raw in files.values():
        body = strip_comments(raw)
        anims |= set(re.findall(r'\bset(?:Lottie)?Animation\(\s*"([\w/.-]+\.json)"', body))
        sounds |= set(re.findall(r'\b(?:openFd|openAssetFd|openAsset|playAsset)\(\s*"([\w/.-]+\.(?:' + '|'.join(SOUNDS) + r'))"', body))
    for n in sorted(anims):
        if not os.path.exists(os.path.join(ASSETS, n)):
            write_asset(n, lottie(os.path.basename(n)[:-5]))
    for n in sorted(sounds):
        if not os.path.exists(os.path.join(ASSETS, n)):
            write_asset(n, SOUNDS[n.rsplit('.', 1)[1]](), True)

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
            'AbsListView': 'ListView', 'CompoundButton': 'CheckBox', 'AbsSeekBar': 'SeekBar',
            'android.support.constraint.ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout'}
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
def shares(el):
    """whether a view shares the room left: a list, pager, web, video or scroll view, or a frame
    named as the container of such content or holding such a view (or a view filling it that holds lists)"""
    kind, placement = view_kind(el.tag) or ('view', None)
    return kind == 'list' or bool(placement == 'frame' and (re.search(r'container|contaier|content|fragment', el.name(), re.I)
                                                            or any(shares(c) or lists_in(c) and c.get('android:layout_height') == 'match_parent' for c in el.children)))

def size_view(el, mode):
    """sets the size of a view standing in a container of the given placement"""
    kind = view_kind(el.tag)
    kind = kind[0] if kind else 'view'
    if kind == 'helper' or el.get('android:layout_weight') is not None:
        return kind
    share = shares(el)
    if share and mode == 'constraint' and el.parent.get('android:layout_height') == 'wrap_content':
        share, kind = False, 'box'   # a ConstraintLayout that wraps its views gives no room to share
    if mode == 'horizontal':
        w, h, weight = ('48dp', '48dp', None) if kind == 'image' else ('0dp', 'match_parent' if share else 'wrap_content', '1')
        if any(c.get('android:layout_weight') is not None and not c.changed for c in el.parent.children):
            w, weight = 'wrap_content', None   # (a row where one view already takes the room left: the rest their own width)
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
    if mode == 'one' and kind == 'box' and el.get('android:layout_height') in ('match_parent', 'fill_parent'):
        hset = False   # the one view of a frame or scroll view that fills it keeps filling it
    if wset:
        el.set('android:layout_width', w)
    if hset:
        el.set('android:layout_height', h)
        if kind == 'box' and not share and h == 'wrap_content' and el.get('android:minHeight') is None and \
                not el.parent.tag.endswith('ScrollView'):   # (a scroll view gives its view the room it has)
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

# an image the layout gives no picture shows the placeholder of its kind, named from its id's words
# (the picture the code sets replaces it; a mask, laid over a picture, stays see-through);
# drawable/gen_ic_<kind>.png, written by gen_files
ICONS = 'red_dot back close search setting more message share help add play avatar image'.split()
ICON_WORDS = {'dot': 'red_dot', 'point': 'red_dot', 'clear': 'close', 'delete': 'close', 'cancel': 'close', 'menu': 'more', 'msg': 'message',
              'hint': 'help', 'pause': 'play', 'portrait': 'avatar', 'avator': 'avatar', 'head': 'avatar'}
def placeholder_src(el):
    words = [ICON_WORDS.get(w, w) for w in re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', el.name()).lower().split('_')]
    if (view_kind(el.tag) or ('view',))[0] == 'image' and 'mask' not in words and \
            not any(el.get(a) for a in ('android:src', 'app:srcCompat', 'android:background')):
        el.set('android:src', '@drawable/gen_ic_' + next((k for k in ICONS if k in words), 'image'))

def place_children(el, mode, lay, edits, designed=False):
    """sizes and places the views of a container; in a layout drawn by hand (designed), or where its
    views after the first start gone (error views lying over the page), a FrameLayout's views keep
    lying over each other"""
    kids = [c for c in el.children if (view_kind(c.tag) or ('view',))[0] != 'helper']
    if not kids:
        return
    if mode == 'linear':
        if el.get('android:orientation') is None:
            el.set('android:orientation', 'vertical')
        mode = el.get('android:orientation')
    if any(re.match(r'(app:layout_constraint|android:layout_(below|above|align|center|to|gravity|margin))', a) for c in kids for a, _ in c.attrs):
        return   # placed by hand
    if mode == 'frame' and len(kids) > 1 and not designed and not all(k.get('android:visibility') == 'gone' for k in kids[1:]):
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
    """about how many dp a view needs (a frame's views lie over each other: its tallest)"""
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
        across = placement in ('horizontal', 'frame') or (placement == 'linear' and el.get('android:orientation') == 'horizontal')
        return max(max(hs) if across else sum(hs), 48 if el.get('android:minHeight') else 0)
    return {'text': 20, 'edit': 48, 'image': 48, 'box': 48, 'view': 48, 'line': 24, 'wrap': 48, 'space': 8}.get(kind, 0)

def scroll_if_tall(root, edits):
    """a page whose views need more than a screen scrolls. Where it holds lists (views that share
    the room left), they keep sharing it between the title bar above and the buttons and bottom bars
    below, and the other views, if they need more than the screen leaves the lists, stand in a
    ScrollView of their own that shares the room with them; else its views stand in a ScrollView"""
    kids = [c for c in root.children if (view_kind(c.tag) or ('view',))[0] != 'helper']
    if not kids or any(c.tag.endswith('ScrollView') for c in kids):
        return
    lists = [c for c in kids if shares(c)]
    if sum(tall(c) for c in kids if not shares(c)) + (120 if lists else 0) <= SCREEN_DP:
        return
    while kids and rank(kids[0]) == 0:
        kids = kids[1:]   # the title bar stays above
    while kids and rank(kids[-1]) >= (3 if lists else 4):
        kids = kids[:-1]   # and the bottom bar (on a page with lists, its buttons too) below
    if lists:
        others = [c for c in kids if not shares(c)]
        if len(others) < 2 or kids.index(others[-1]) - kids.index(others[0]) != len(others) - 1:
            return   # (views between lists, in a page whose order is kept: left as they are)
        kids = others
    if not kids:
        return
    ind, first, last = kids[0].indent, kids[0], kids[-1]
    edits.append((first.span[0] - len(ind), first.span[0] - len(ind),
                  '%s<ScrollView\n%s    android:layout_width="match_parent"\n%s    android:layout_height="0dp"\n'
                  '%s    android:layout_weight="1"\n%s    android:fillViewport="true">\n%s<LinearLayout\n'
                  '%s    android:layout_width="match_parent"\n%s    android:layout_height="wrap_content"\n'
                  '%s    android:orientation="vertical">\n' % ((ind,) * 9)))
    end = (last.close or last.span)[1]
    edits.append((end, end, '\n%s</LinearLayout>\n%s</ScrollView>' % (ind, ind)))

def unwrap_lists(text):
    """undoes the ScrollView that an earlier run put around a whole page holding lists (each list
    given 240dp in it): the page's views stand in the page again, the lists share the room left"""
    els = parse_layout(text)
    if not els:
        return text
    for sv in els[0].children:
        inner = sv.children[0] if len(sv.children) == 1 else None
        if sv.tag != 'ScrollView' or sv.name() or sv.get('android:fillViewport') != 'true' or inner is None or \
                inner.tag != 'LinearLayout' or inner.name() or not inner.close or not sv.close:
            continue
        held = [c for c in inner.children if shares(c) and c.get('android:layout_height') == '240dp']
        if not held:
            continue
        edits = [(text.rfind('\n', 0, sv.span[0]) + 1, inner.span[1] + 1, ''),
                 (text.rfind('\n', 0, inner.close[0]), sv.close[1], '')]
        for c in held:
            c.set('android:layout_height', '0dp')
            c.set('android:layout_weight', '1')
            edits.append((c.span[0], c.span[1], c.render()))
        for s, e, new in sorted(edits, reverse=True):
            text = text[:s] + new + text[e:]
        return text
    return text

def lists_in(el):
    return any((view_kind(c.tag) or ('view',))[0] == 'list' or lists_in(c) for c in el.children)

def scroll_root(root, text, lay, edits):
    """a page of another root type that needs more than a screen, and holds no list, stands in a ScrollView"""
    if (view_kind(root.tag) or ('view',))[0] != 'box' or lists_in(root) or tall(root) <= SCREEN_DP or \
            any(rank(c) == 0 for c in root.children) or lay in cast_roots or root.tag in VIEW_CLASSES:
        return   # (a title bar takes a scroll view's whole height; the code takes a root it casts, or of its own class, as its own type)
    for rel, t in files.items():
        if re.search(r'\(\s*\w+\s*\)\s*[\w.()]*inflate\(\s*[\w.]*\b%s\b|inflate\(\s*[\w.]*\b%s\b[^)]*\)\s*as\??\s+[A-Z]' % (lay, lay), t):
            return   # the code takes the root as its own type
    edits.append((root.span[0], root.span[0], '<ScrollView xmlns:android="http://schemas.android.com/apk/res/android"\n'
                  '    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n'
                  '    android:fillViewport="true">\n'))
    end = (root.close or root.span)[1]
    edits.append((end, end, '\n</ScrollView>'))

def rank(el, hosted=False):
    """where a view stands among its siblings: title bars, (on a page) its title, the rest, (on a
    page) its buttons, bottom bars; hosted: the layout is inflated into a view of the code (no page)"""
    n, t = el.name(), el.tag.rsplit('.', 1)[-1]
    page = el.parent and not el.parent.parent and el.parent.tag != 'merge' and not hosted
    if re.search(r'bottom|navigationView', n, re.I) or re.search(r'Bottom', t):
        return 4
    if re.search(r'(Navigation|Navigator|Title|Tool)Bar$|^Toolbar$', t) or re.search(r'^(nav|navBar|navigator\w*|toolbar|title_?bar)$', n, re.I):
        return 0
    head = re.split(r'_?title', n, flags=re.I)[0]
    if page and re.search(r'title', n, re.I) and not (len(head) > 3 and not re.match(r'(tv|txt|text|lbl|label)(?=[_A-Z]|$)', head) and any(c.name().startswith(head) for c in el.parent.children if c is not el)):
        return 1   # (a section's title, named as a view of the section, as boutiqueTitle with boutiqueGrid, stays with it)
    if page and re.search(r'confirm|submit|commit|next|done|^btn|_btn|button|^bt_', n, re.I):
        return 3
    if page and any(shares(c) for c in el.parent.children):
        # a page with lists: its input bar stands at the bottom, its lists below its other views
        if re.search(r'input|send', n, re.I) and not re.search(r'search', n, re.I):
            return 4
        return 2.5 if shares(el) else 2
    return 2

def reorder(text, hosted=False):
    """puts the views of each container in the order rank gives, one container at a time"""
    for _ in range(200):
        for el in parse_layout(text):
            kids = el.children
            order = sorted(kids, key=lambda c: rank(c, hosted))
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

HAND_MARK = '<!-- drawn by hand'   # a layout that holds it is placed by hand: relayout leaves it as it is
def relayout(text, lay, host=None):
    """the layout's text with its views sized and placed by the rules above; host: the class a <merge> is inflated into"""
    if HAND_MARK in text:
        return text
    designed = len(re.findall(r'android:(?:layout_(?:margin|gravity|below|above|align|to|center)\w*|gravity|padding\w*|scaleType|background|textSize)=|app:layout_constraint', text)) > 2
    if not designed:
        text = reorder(unwrap_lists(nest_lists(text)), bool(host))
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
        placeholder_src(el)
    if re.search(r'(Dlg|Dialog|Alert)$', root.tag):
        # a dialog hides what lies under it; its texts stay readable on the dim its code may give it
        for el in els:
            if el.get('android:background') is None and (el is root or (view_kind(el.tag) or ('view',))[0] in ('text', 'edit')):
                el.set('android:background', '#FFFFFFFF')
    if lay in LAYOUTS.get('items', ()):
        if root.get('android:layout_height') == 'match_parent' and not designed:
            root.set('android:layout_height', 'wrap_content')   # an adapter's item wraps its views
    elif root.tag == 'LinearLayout' and root.get('android:orientation') == 'vertical' and not designed:
        scroll_if_tall(root, edits)
    elif root.tag != 'merge' and lay not in LAYOUTS.get('items', ()):
        scroll_root(root, text, lay, edits)
    def app_ns(el):
        return el is not None and (el.get('xmlns:app') is not None or app_ns(el.parent))
    if any(a.startswith('app:') and not app_ns(el) for el in els for a, _ in el.attrs):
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
    names = {fn.split('.')[0] for fn in os.listdir(os.path.join(RES, 'layout'))} | refs['layout']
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
    numbers, names = layout_numbers(), {fn.split('.')[0] for fn in os.listdir(os.path.join(RES, 'layout'))} | refs['layout']
    items = set()
    for text in files.values():
        for view, tok, parent in re.findall(r'(?:\b(\w+)\s*=\s*)?[\w.()]*inflate\(\s*([\w.]+)\s*,\s*(\w+)\s*,\s*false\s*\)', text):
            if re.search(r'parent|group|^vg$|^p\d$', parent, re.I) or view == 'convertView':   # (a list adapter's getView)
                n = numbers.get(int(tok, 0)) if re.match(r'(21\d{8}|0x7[fF]0[cC][0-9a-fA-F]{4})$', tok) else tok.rsplit('.', 1)[-1]
                if n in names:
                    items.add(n)
    return items | adapter_rows(names)

def layout_numbers():
    numbers = {}
    for fn in os.listdir(os.path.join(RES, 'values')):
        if fn.startswith('public'):
            for n, v in re.findall(r'<public type="layout" name="(\w+)" id="(0x\w+)"', open(os.path.join(RES, 'values', fn)).read()):
                numbers[int(v, 16)] = n
    return numbers

# ---------------------------------------------------------------- the layout a found view stands in
# A view the code finds on a view inflated from a layout stands in that layout: the variable the
# layout is inflated into (and the views found on it), the holder it is handed to (new Holder(view):
# the holder's finds on the view it is given, plain or through its ButterKnife binding), a screen's
# own layout (setContentView, getLayoutResId and the like, the view a fragment's onCreateView
# returns, a layout inflated into the class itself) for the screen's plain finds and those on the
# view onViewCreated is given, and the layout a builder is given for the view its callback is handed
# (builder.setLayoutRes(L); ... onBuildChildView(..., View view, ...)). Where a find can't be tied
# to a layout so, it goes to each layout its file inflates, as does every id the file names but
# does not find. A layout a class inflates into itself does not hold that class, nor the id the
# class gives itself.
LAYOUT_GETTER = re.compile(r'^(get\w*Layout\w*(Id|Res|ResId)|getLayout|getContentViewId|getContentLayoutId|layoutId|layoutResId)$')
FIND_CALL = re.compile(r'\b(findViewById|findRequiredView|findRequiredViewAsType|findOptionalViewAsType)\s*(?:<[^<>()]*>)?\(\s*')
NOT_METHODS = {'if', 'for', 'while', 'switch', 'catch', 'synchronized', 'when', 'return', 'new', 'super', 'this', 'else', 'try'}
RES_TOKEN = re.compile(r'(?<![\w.])((?:[\w.]*\.)?R2?\.\w+\.\w+|(?:[a-z]\w*\.)*[A-Z]\w*\.\w+|21\d{8}|0x7[fF][0-9a-fA-F]{6})(?![\w.])')
PLAIN = ('', 'this', 'getView()', 'requireView()', 'getWindow().getDecorView()', 'window.decorView')

def blank_strings(body):
    return re.sub(r'"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])\'', lambda m: '"' + ' ' * (len(m.group(0)) - 2) + '"', body)

def res_resolver(raw):
    """resolves a reference (R.type.name, a constant class's field, a number pinned or made here)
    to (type, name)"""
    pkg = (pkg_re.search(raw) or [None, ''])[1]
    imported_simple = {i.rsplit('.', 1)[1]: i for i in imp_re.findall(raw)}
    def resolve(tok):
        m = re.match(r'^(?:[\w.]*\.)?R2?\.(\w+)\.(\w+)$', tok)
        if m:
            return m.group(1), m.group(2)
        m = re.match(r'^(?:[\w.]*\.)?([A-Z]\w*)\.(\w+)$', tok)
        if m:
            simple, field = m.groups()
            fq = imported_simple.get(simple) or (pkg + '.' + simple)
            if fq in consts and field in consts[fq]:
                return consts[fq][field][0], field
            if fq in aliases and field in aliases[fq]:
                return aliases[fq][field]
            if fq not in have and simple not in ('R', 'R2'):
                kind = missing_kind(simple)
                return (kind, field) if kind else None
            return None
        if re.match(r'^(21\d{8}|0x7[fF][0-9a-fA-F]{6})$', tok):
            v = int(tok, 0)
            t = TYPE_OF_BYTE.get((v >> 16) & 0xff)
            name = pins_now[v][1] if v in pins_now else num_names.get(v)
            return (t, name) if t and name else None
        return None
    return resolve

class Ties:
    """a file's layouts and what its code does with them, and the layouts each of its finds stands in"""
    def __init__(self, rel):
        self.rel, self.kt = rel, rel.endswith('.kt')
        raw = files[rel]
        self.pkg = (pkg_re.search(raw) or [None, ''])[1]
        self.body = body = strip_comments(raw)
        self.b = b = blank_strings(body)
        self.depth, d = [], 0
        for ch in b:
            if ch == '{':
                d += 1
            self.depth.append(d)
            if ch == '}':
                d -= 1
        self.methods, self.classes = [], []   # (name, params, params' start, open, close)
        for m in re.finditer(r'\b(?:fun\s+)?(\w+)\s*\(((?:[^()]|\((?:[^()]|\([^()]*\))*\))*)\)\s*(?::\s*[\w.<>?, ]+\s*)?(?:throws\s+[\w.,\s]+)?\{', b):
            if m.group(1) not in NOT_METHODS:
                self.methods.append((m.group(1), m.group(2), m.start(2), m.end() - 1, self.close(m.end() - 1)))
        for m in re.finditer(r'\b(?:class|object)\s+(\w+)((?:[^{;()]|\((?:[^()]|\([^()]*\))*\))*?)\{', b):
            self.classes.append((m.group(1), m.group(2), m.start(2), m.end() - 1, self.close(m.end() - 1)))
        resolve = res_resolver(raw)
        self.tokens = []   # (start, end, type, name, literal)
        for m in RES_TOKEN.finditer(b):
            r = resolve(m.group(1))
            if r and r[0] in ('layout', 'id'):
                self.tokens.append((m.start(1), m.end(1), r[0], r[1], m.group(1)))
        # events of each variable: (pos, 'assign', end of the value) | (pos, 'inflate', layouts) |
        # (pos, 'param', method, open, close)
        self.events = collections.defaultdict(list)
        for m in re.finditer(r'(?<![\w.])(?:this\.)?(\w+)\s*(?::\s*[A-Z][\w.<>?]*\s*)?=(?![=>])\s*', b):
            self.events[m.group(1)].append((m.start(), 'assign', self.stmt_end(m.end())))
        for name, params, ps, open_, close in self.methods + self.classes:
            for p in re.finditer(r'(?:\b[A-Z][\w.<>]*\s+(\w+)|\b(\w+)\s*:\s*[A-Z][\w.<>?]*)\s*(?=,|\)|$)', params):
                self.events[p.group(1) or p.group(2)].append((ps + p.start(), 'param', name, open_, close))
        self.layout_vars = collections.defaultdict(set)   # variable -> the layouts it is given (int id = a ? L1 : L2)
        for m in re.finditer(r'(?<![\w.])(\w+)\s*(?::\s*Int\s*)?=(?!=)\s*(' + (r'[^;={}\n]*(?:\n\s*[?:.][^;={}\n]*)*' if self.kt else r'[^;={}]*') + ')', b):
            if not re.search(r'inflate\(|setContentView|findViewById', m.group(2)):
                lays = {n for s, e, t, n, _ in self.tokens if t == 'layout' and m.start(2) <= s < m.end(2)}
                if lays:
                    self.layout_vars[m.group(1)] |= lays
        self.screen, self.self_inflated, self.handed, self.builders, self.roots, self.binds = set(), set(), [], [], {}, []
        lay_tokens = [(s, e, n) for s, e, t, n, _ in self.tokens if t == 'layout']
        for k, (s, e, n) in enumerate(lay_tokens):
            if k and self.conditional(lay_tokens[k - 1], lay_tokens[k]):
                continue   # (the second layout of a conditional: placed with the first)
            if k + 1 < len(lay_tokens) and self.conditional(lay_tokens[k], lay_tokens[k + 1]):
                self.place(s, lay_tokens[k + 1][1], {n, lay_tokens[k + 1][2]})
            else:
                self.place(s, e, {n})
        for var, lays in self.layout_vars.items():
            for m in re.finditer(r'(?<![\w.])' + re.escape(var) + r'(?![\w(])', b):
                if not re.match(r'\s*(?::\s*Int\s*)?=(?!=)', b[m.end():]):
                    self.place(m.start(), m.end(), lays)
        for m in re.finditer(r'(?:\bfun\s+|\bval\s+)(\w+)\s*(?:\(\s*\))?\s*(?::\s*Int\s*)?=\s*([^\n;]*)', b):
            if LAYOUT_GETTER.match(m.group(1)):
                self.screen |= self.layouts_in(m.start(2), m.end(2))
        for name, params, ps, open_, close in self.methods:
            if LAYOUT_GETTER.match(name) and not params.strip():
                for s, e, t, n, _ in self.tokens:
                    if t == 'layout' and open_ < s < close:
                        self.screen.add(n)
        self.handed_vars = []
        for v, evs in self.events.items():   # an assignment of an inflated view is that inflation
            for i, ev in enumerate(evs):
                if ev[1] == 'assign' and any(x[1] == 'inflate' and ev[0] < x[0] <= ev[2] for x in evs):
                    evs[i] = (ev[0], 'assigned', ev[2])
        for name, params, ps, open_, close in self.methods:
            if name == 'onCreateView':
                for m in re.finditer(r'\breturn\s+(\w+)\s*(?:;|\n|$)', b[open_:close]):
                    self.screen |= self.tie(m.group(1), open_ + m.start()) or set()
        for m in re.finditer((r'(?<![\w.])' if self.kt else r'\bnew\s+') + r'([A-Z]\w*)\s*\(((?:[^(){};]|\((?:[^(){};]|\([^(){};]*\))*\))*)\)', b):
            for a in re.finditer(r'[^,]+', m.group(2)):
                arg = a.group(0).strip()
                f = re.match(r'^(?:\([A-Z][\w.]*\)\s*)?((?:[\w.()?!]*?))\s*[?!]*\.?\s*findViewById\(\s*', arg)
                if f:
                    sub = next((tk[3] for tk in self.tokens if tk[2] == 'id' and tk[4] == arg[f.end():].rstrip(') ').strip()), None)
                    lays = self.tie(f.group(1).rstrip('.'), m.start())
                else:
                    sub, lays = None, self.tie(arg, m.start()) if re.match(r'^\w+$', arg) and arg in self.events else None
                if lays:
                    self.handed_vars.append((m.group(1), lays, sub))
        for m in re.finditer(r'ButterKnife\.bind\(\s*this\s*(?:,\s*([\w.()]+)\s*)?\)', b):
            cls = self.class_at(m.start())
            lays = self.tie(m.group(1) or '', m.start())
            if cls and lays:
                self.binds.append((cls[0], lays))
    def conditional(self, t1, t2):
        """whether two layouts named one after the other are the two of a conditional (c ? L1 : L2, if (c) L1 else L2)"""
        b = self.b
        return bool(re.match(r'\s*:\s*$', b[t1[1]:t2[0]]) and re.search(r'\?\s*$', b[:t1[0]]) or
                    re.match(r'\s*else\s*$', b[t1[1]:t2[0]]) and re.search(r'\bif\s*\((?:[^()]|\([^()]*\))*\)\s*$', b[:t1[0]]))
    def close(self, i):
        d = self.depth[i]
        for j in range(i + 1, len(self.b)):
            if self.depth[j] < d:
                return j
        return len(self.b)
    def stmt_end(self, pos):
        m = re.compile(r'[;{}\n]' if self.kt else r'[;{}]').search(self.b, pos)
        return m.start() if m else len(self.b)
    def open_at(self, a, b):
        """whether the block holding position a is still open at b"""
        return a <= b and min(self.depth[a:b + 1] or [0]) >= self.depth[a]
    def method_at(self, pos):
        ms = [m for m in self.methods if m[3] <= pos <= m[4]]
        return max(ms, key=lambda m: m[3]) if ms else None
    def class_at(self, pos):
        cs = [c for c in self.classes if c[3] <= pos <= c[4]]
        return max(cs, key=lambda c: c[3]) if cs else None
    def layouts_in(self, a, b):
        return {n for s, e, t, n, _ in self.tokens if t == 'layout' and a <= s < b} | \
            {l for v, ls in self.layout_vars.items() if re.search(r'(?<![\w.])' + re.escape(v) + r'(?![\w(])', self.b[a:b]) for l in ls}
    def stmt_start(self, pos):
        b = self.b
        i = max(b.rfind(';', 0, pos), b.rfind('{', 0, pos), b.rfind('}', 0, pos))
        if self.kt:
            j = pos
            while True:
                j = b.rfind('\n', 0, j)
                if j <= i or not (re.match(r'\s*[.?]', b[j + 1:]) or re.search(r'[=(,.]\s*$', b[:j])):
                    break
            i = max(i, j)
        return i + 1
    def place(self, s, e, lays):
        """what the code does with a layout named at s..e: a screen's own, inflated into a variable
        (or a view it casts), handed to a holder, given to a builder"""
        b = self.b
        before = b[self.stmt_start(s):s]
        after = b[e:e + 80]
        if re.search(r'(?<![\w.])(?:this\.|super\.)?setContentView\(\s*$', before):
            self.screen |= lays
            return
        m = re.search(r'(?<![\w.])((?:\w+\.)*\w+)\s*[?!]*\.\s*setContentView\(\s*$', before)
        if m:
            self.events[m.group(1).split('.')[-1]].append((s, 'inflate', lays))
            return
        i = re.search(r'(?:\w+(?:\((?:[^()]|\([^()]*\))*\))?\s*[?!]*\.\s*)*inflate\(\s*(?:[\w.()]+\s*,\s*)?(?:[^,;()]*\?\s*(?:[\w.]+\s*:\s*)?|if\s*\((?:[^()]|\([^()]*\))*\)\s*)?$', before)
        if not i:
            if re.search(r'\bset\w*Layout\w*\(\s*$', before):
                self.builders.append((s, lays))
            return
        if re.match(r'\s*,\s*(?:this|[A-Z]\w*\.this)\s*(?:,\s*true\s*)?\)', after):
            self.screen |= lays
            self.self_inflated |= lays
            return
        call = before[:i.start()]
        c = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*\(?\s*$', call) or re.match(r'[^;\n]*?\)\s*as\??\s+([A-Z][\w.]*)', b[e:e + 200])
        if c:
            for l in lays:
                self.roots[l] = resolve_type(c.group(1), files[self.rel], self.pkg)
        h = re.search((r'(?<![\w.])' if self.kt else r'\bnew\s+') + r'([A-Z]\w*)\s*\(\s*(?:[^()]*,\s*)?$', call)
        if h:
            self.handed.append((h.group(1), lays))
            return
        a = re.search(r'(?<![\w.])(?:this\.)?(\w+)\s*(?::\s*[A-Z][\w.<>?]*\s*)?=\s*(?:\([A-Z][\w.]*\)\s*)?\(?\s*$', call)
        if a:
            self.events[a.group(1)].append((s, 'inflate', lays))
            return
        if re.search(r'\breturn\s*(?:\([A-Z][\w.]*\)\s*)?$', call) or (self.kt and not call.strip()):
            meth = self.method_at(s)
            if meth and meth[0] == 'onCreateView':
                self.screen |= lays
    def tie(self, recv, pos, depth=0):
        """the layouts the view a find is called on comes from, or None"""
        recv = re.sub(r'^(?:[A-Z]\w*\.)?this(?:@\w+)?\.', '', re.sub(r'[\s?!]', '', recv)).rstrip('.')
        if recv in PLAIN and not self.events.get(recv):
            return self.handed_to(self.class_at(pos)) or set(self.screen) or None
        if recv in ('itemView', 'getItemView()') and not any(e[1] in ('inflate', 'assigned') for e in self.events.get(recv, ())):
            return self.handed_to(self.class_at(pos))
        if not re.match(r'^\w+$', recv) or depth > 5:
            return None
        evs = sorted((e for e in self.events.get(recv, ()) if e[0] < pos and e[1] != 'assigned' and
                      not (e[1] == 'assign' and re.search(r'=\s*null\s*$', self.b[e[0]:e[2]]))), key=lambda e: e[0])
        branches = set()   # (the views inflated in the branches of an if or a switch before the find)
        for ev in reversed(evs):
            if ev[1] == 'param' and not self.open_at(ev[3], pos):
                continue
            if ev[1] == 'inflate' and not self.open_at(ev[0], pos):
                branches |= ev[2]
                continue
            if branches:
                return branches | ev[2] if ev[1] == 'inflate' else None
            if ev[1] == 'param':
                if ev[2] == 'onViewCreated':
                    return set(self.screen) or None
                cls = next((c for c in self.classes if c[0] == ev[2] and c[3] <= pos <= c[4]), None)
                if cls:
                    return self.handed_to(cls)   # (a holder's constructor)
                built = [lays for s, lays in self.builders if s < ev[0] and self.open_at(s, pos)]
                return built[-1] if built else None
            if ev[1] == 'inflate':
                return ev[2]
            m = re.match(r'\s*(?:\([A-Z][\w.]*\)\s*)?\(?\s*([\w.()?!]*?)\s*[?!]*\.?\s*' + FIND_CALL.pattern, self.b[ev[0]:ev[2]].split('=', 1)[1])
            return self.tie(m.group(1), ev[0], depth + 1) if m else None
        if branches:
            return branches
        if not self.events.get(recv) and re.search(r'root|content', recv, re.I):
            return set(self.screen) or None   # (the root a base class inflates)
        later = self.events.get(recv, ())
        if later and all(e[1] in ('inflate', 'assigned') for e in later) and len({frozenset(e[2]) for e in later if e[1] == 'inflate'}) == 1:
            return next(e[2] for e in later if e[1] == 'inflate')
        return None
    def owner(self, pos):
        """the layouts handed to the holder class a view tied by no find is named in, or None"""
        return self.handed_to(self.class_at(pos))
    def held(self):
        """the layouts this file hands to holders"""
        return {l for h, ls in self.handed for l in ls} | {l for h, ls, sub in self.handed_vars for l in ls}
    def handed_to(self, cls):
        """the layouts whose inflated views are handed to a class of this file (new Holder(view))"""
        if not cls:
            return None
        out = set()
        for h, lays in self.handed:
            if h == cls[0]:
                out |= lays
        for h, lays, sub in self.handed_vars:
            if h == cls[0]:
                out |= lays
        return out or (set(HANDED[(self.rel, cls[0])]) if HANDED.get((self.rel, cls[0])) else None)
    def finds(self):
        """(id name, literal, position, receiver, layouts or None) of each view found by id"""
        b, out = self.b, []
        ids = {s: (n, lit) for s, e, t, n, lit in self.tokens if t == 'id'}
        for m in FIND_CALL.finditer(b):
            a = m.end()
            if m.group(1) != 'findViewById':
                a2 = re.match(r'\w+\s*,\s*', b[a:])
                a = a + a2.end() if a2 else a
            if a not in ids:
                continue
            r = re.search(r'((?:(?:[A-Z]\w*\.)?this(?:@\w+)?\.)?(?:\w+(?:\(\))?\s*[?!]*\.\s*)*)$', b[max(0, m.start() - 120):m.start()])
            recv = re.sub(r'\s+', '', r.group(1) if r else '').rstrip('.')
            if recv == 'Utils':
                continue   # (a ButterKnife binding: its host's)
            out.append((ids[a][0], ids[a][1], a, recv, self.tie(recv, m.start())))
        return out

HANDED = collections.defaultdict(set)   # (file, class) -> the layouts whose views another file hands that class
def handed_holders(rel):
    """(file, class, layouts) of the classes of other files a file hands inflated views to"""
    T = ties_of(rel)
    for h, ls in T.handed + [(h, l) for h, l, sub in T.handed_vars]:
        hf = class_file(h, rel)
        if hf and hf != rel:
            yield hf, h, ls

def fill_handed():
    """HANDED, followed through holders that hand their view on (AdTopLRHolder(view) hands it to
    SeniorAdHolder(containerView, false))"""
    todo = set(file_layouts)
    for _ in range(4):
        grown = set()
        for rel in sorted(todo):
            for hf, h, ls in handed_holders(rel):
                if not ls <= HANDED[(hf, h)]:
                    HANDED[(hf, h)] |= ls
                    grown.add(hf)
        for hf in grown:
            TIES.pop(hf, None)
        todo = grown
        if not todo:
            break

TIES = {}
def ties_of(rel):
    if rel not in TIES:
        TIES[rel] = Ties(rel)
    return TIES[rel]

def view_xml(idname, t, indent='    '):
    tag = tag_for(t)
    kind = (view_kind(tag) or ('view',))[0]
    extra = ''
    if kind in ('text', 'edit') and not re.search(r'SeekBar$|Spinner$', tag):
        extra = '\n%s    android:%s="%s"' % (indent, 'hint' if kind == 'edit' else 'text', esc(humanize(idname)))
    if kind == 'stub':
        extra = '\n%s    android:layout="@layout/gen_empty_stub"' % indent
    if (view_kind(tag) or (None, None))[1] == 'linear':
        extra = '\n%s    android:orientation="vertical"' % indent   # (what the code adds to it stands one under another)
    return ('%s<%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="wrap_content"\n%s    android:layout_height="wrap_content"%s />\n'
            % (indent, tag, indent, idname, indent, indent, extra))

VB_FILES = collections.defaultdict(list)   # a file's base (less .java/.kt) -> the binding files of its classes
for _r in files:
    if _r.endswith('_ViewBinding.java'):
        VB_FILES[_r[:-len('_ViewBinding.java')].split('$')[0]].append(_r)

def class_file(name, rel):
    """the file of a class a file names (imported or of its package)"""
    imported = {i.rsplit('.', 1)[1]: i.replace('.', '/') for i in imp_re.findall(files[rel])}
    base = imported.get(name) or os.path.dirname(rel) + '/' + name
    return next((base + ext for ext in ('.java', '.kt') if base + ext in files), None)

def id_kinds(rel):
    """id -> (the view type its code casts it to, the layout class its parent must be), for the ids a file names"""
    T, out = ties_of(rel), {}
    for s, e, t, n, lit in T.tokens:
        if t != 'id' or n in out and out[n][0]:
            continue
        vt = file_ids.get(rel, {}).get(n) if not lit[0].isdigit() else None
        if not vt or vt in NON_VIEWS:
            vt = view_type(lit if lit[0].isdigit() else n, T.body, T.pkg)
        p = file_parents.get(rel, {}).get(n) if not lit[0].isdigit() else parent_type(lit, T.body, T.pkg)
        out[n] = (vt if vt not in NON_VIEWS else None, p or (out.get(n) or (None, None))[1])
    return out

def layout_ids():
    """layout -> {id: view type} and {id: parent class}: the views each layout's code finds on it,
    by the rules above"""
    ids_of, parents_of = collections.defaultdict(dict), collections.defaultdict(dict)
    built = built_files()
    def put(lays, i, kind):
        for lay in lays:
            t, p = kind
            if t or i not in ids_of[lay]:
                ids_of[lay][i] = t
            if p:
                parents_of[lay][i] = p
    fill_handed()
    reached = {hf: set() for hf, h in HANDED if hf not in file_layouts}   # (holders no layout is named in, reached through others)
    for rel, lays in sorted(list(file_layouts.items()) + list(reached.items()), key=lambda x: (x[0] in built, x[0])):   # (the compiled code's types last: they stand)
        T, kinds = ties_of(rel), id_kinds(rel)
        tied = collections.defaultdict(set)
        for n, lit, pos, recv, ls in T.finds():
            ls = ls or T.owner(pos)
            if ls:
                tied[n] |= ls
            else:
                tied[n].add(None)
        named = collections.defaultdict(list)   # an id named but not found: where it is named
        for s, e, t, n, lit in T.tokens:
            if t == 'id' and not tied.get(n) and not re.search(r'\.\s*[sg]etTag\(\s*$', T.b[max(0, s - 40):s]):   # (a tag's key is no view)
                named[n].append(T.owner(s))
        for n, owners in named.items():
            tied[n] = set().union(*[o or {None} for o in owners])
        rest = set(lays) - T.held() - (LAYOUTS['items'] if T.screen else set()) or set(lays)   # (the file's untied finds: not in its holders' or items' layouts)
        own = {c[0] for c in T.classes}
        set_self = {n for s, e, t, n, lit in T.tokens if t == 'id' and re.search(r'(?<![\w.])(?:this\.)?setId\(\s*$', T.b[max(0, s - 40):s])}
        for n, kind in kinds.items():
            if n not in tied:
                continue   # (named only as a tag's key)
            ls = tied[n] - {None} if None not in tied[n] else rest | tied[n] - {None}
            if kind[0] and kind[0].rsplit('.', 1)[-1] in own or n in set_self:
                ls -= T.self_inflated   # (not the class itself, in the layout it inflates into itself)
            put(ls, n, kind)
        # the ButterKnife bindings of its classes: on the screen's layout, the view bound, the view a holder is handed
        base = rel.rsplit('.', 1)[0]
        for vb in VB_FILES.get(base, ()):
            cls = vb[len(base):-len('_ViewBinding.java')].lstrip('$').split('$')[-1] or os.path.basename(base)
            ls = next((l for c, l in T.binds if c == cls), None)
            if not ls:
                ls = (set(T.screen) or None) if cls == os.path.basename(base) else T.handed_to(next((c for c in T.classes if c[0] == cls), None))
            for n, kind in id_kinds(vb).items():
                put(ls or lays, n, kind)
        # holders of other files the inflated views are handed to: their finds on the view given
        for hf, h, ls in handed_holders(rel):
            HT, hk = ties_of(hf), id_kinds(hf)
            for n, lit, pos, recv, hl in HT.finds():
                if not hl:
                    put(ls, n, hk[n])
            if not any(c == h for c, l in HT.binds):
                for vb in VB_FILES.get(hf.rsplit('.', 1)[0], ()):
                    if vb == hf.rsplit('.', 1)[0] + '_ViewBinding.java':
                        for n, kind in id_kinds(vb).items():
                            put(ls, n, kind)
    LAYOUTS['ids'] = ids_of
    return ids_of, parents_of

def gen_layouts():
    if not want('layout'):
        return
    layout_context()
    named_cast_roots()
    ids_of, parents_of = layout_ids()
    needed, made = set(refs['layout']), []
    for lay in sorted(needed):
        if exists('layout', lay) or not re.match(r'^[a-z0-9_]+$', lay):
            continue
        made.append(lay)
        views = ''.join(view_xml(i, t, '    ') for i, t in sorted(ids_of.get(lay, {}).items()))
        # the root: the class the code casts the inflated view to, else the layout whose
        # LayoutParams the code casts its views' params to (their parent), else a vertical list
        root, parents = tag_for(cast_roots.get(lay)), set(parents_of[lay].values())
        if root == 'View' and len(parents) == 1:
            root = tag_for(parents.pop())
        if root in ('View', 'LinearLayout') or (root == 'FrameLayout' and len(ids_of.get(lay, {})) > 1):
            root = 'LinearLayout'
        if (view_kind(root) or (None, 'linear'))[1] is None:
            views = ''   # (the code's view is the layout's one view: a text, a check box)
        write('layout/%s.xml' % lay, relayout('<?xml version="1.0" encoding="utf-8"?>\n'
              '<%s xmlns:android="http://schemas.android.com/apk/res/android"\n'
              '    android:layout_width="match_parent"\n'
              '    android:layout_height="match_parent"%s>\n' % (root, '\n    android:orientation="vertical"' if root == 'LinearLayout' else '')
              + views + '</%s>\n' % root, lay, LAYOUTS['hosts'].get(lay)))
    for lay in made if not DRY else ():
        # placed again once all are written: a view whose own layout was made after its own holds
        # the views of that layout
        p = os.path.join(RES, 'layout', lay + '.xml')
        old = open(p, encoding='utf-8').read()
        new = relayout(old, lay, LAYOUTS['hosts'].get(lay))
        if new != old:
            write('layout/%s.xml' % lay, new)
    check_casts(ids_of, parents_of)
    if any('ViewStub' in (t or '') for d in ids_of.values() for t in d.values()) and not exists('layout', 'gen_empty_stub'):
        write('layout/gen_empty_stub.xml', '<?xml version="1.0" encoding="utf-8"?>\n'
              '<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
              '    android:layout_width="match_parent"\n    android:layout_height="wrap_content" />\n')

FRAMEWORK_SUPER = dict(l.split(':') for l in '''ViewGroup:View TextView:View ImageView:View ProgressBar:View SurfaceView:View TextureView:View
LinearLayout:ViewGroup FrameLayout:ViewGroup RelativeLayout:ViewGroup ConstraintLayout:ViewGroup AbsoluteLayout:ViewGroup
ScrollView:FrameLayout HorizontalScrollView:FrameLayout NestedScrollView:FrameLayout CardView:FrameLayout ViewAnimator:FrameLayout
ViewFlipper:ViewAnimator RadioGroup:LinearLayout TableLayout:LinearLayout TableRow:LinearLayout LinearLayoutCompat:ViewGroup
Button:TextView EditText:TextView CheckedTextView:TextView CompoundButton:Button CheckBox:CompoundButton RadioButton:CompoundButton
Switch:CompoundButton ToggleButton:CompoundButton ImageButton:ImageView AppCompatTextView:TextView AppCompatImageView:ImageView
RecyclerView:ViewGroup ViewPager:ViewGroup AdapterView:ViewGroup AbsListView:AdapterView ListView:AbsListView GridView:AbsListView
CoordinatorLayout:ViewGroup WebView:AbsoluteLayout SeekBar:ProgressBar VideoView:SurfaceView'''.split())

def is_a(tag, cls, depth=0):
    """whether a layout tag's class is cls or a subclass of it"""
    if tag.rsplit('.', 1)[-1] == cls.rsplit('.', 1)[-1]:
        return True
    if tag in VIEW_CLASSES and depth < 30:
        return is_a(VIEW_CLASSES[tag][0], cls, depth + 1)
    sup = FRAMEWORK_SUPER.get(tag.rsplit('.', 1)[-1])
    return bool(sup) and depth < 30 and is_a(sup, cls, depth + 1)

def narrower(t, tag):
    """whether the type a view is cast to is a subclass of its layout tag (an ImageView cast to a
    CornerImageView), or a view class of the project's the tag is not of (a VideoView2 cast to a PodcastVideoView)"""
    return tag_for(t) != tag and (is_a(tag_for(t), tag) or tag_for(t) in VIEW_CLASSES and is_a(tag_for(t), 'View') and not re.search(r'\babstract\s+class\b', VIEW_CLASSES[tag_for(t)][1])) and not is_a(tag, tag_for(t))

def check_casts(ids_of, parents_of):
    """lists the layouts in the tree where a view the code casts is a plain View, or the parent of a
    view whose params the code casts to a layout's LayoutParams is of another type (both throw
    ClassCastException), and gives each such view or parent the type cast to (a cast that another
    layout of the same code already fits is that layout's, but for a plain View, a placeholder that
    shows nothing: it takes the cast, as pb_item_search_keyword_more's tvKeywordMid, which the
    keyword adapter casts to a TextView as it binds its "more" row beside the keyword row)"""
    found, parsed, tables = [], {}, set(consts) | set(aliases)
    def els_of(lay):
        if lay not in parsed:
            p = os.path.join(RES, 'layout', lay + '.xml')
            text = open(p, encoding='utf-8').read() if os.path.exists(p) else ''
            parsed[lay] = (text, parse_layout(text))
        return parsed[lay][1]
    def parent_tag(el, lay):   # (a <merge>'s views stand in the class that inflates it into itself)
        return el.parent and (LAYOUTS['hosts'].get(lay) if el.parent.tag == 'merge' else el.parent.tag)
    def fits(el, t, want_parent, lay):
        return (not t or el.tag != 'View' and not narrower(t, el.tag)) and (not want_parent or not parent_tag(el, lay) or is_a(parent_tag(el, lay), want_parent))
    for lay in sorted(ids_of):
        others = {o for rel, ls in file_layouts.items() if lay in ls and rel.rsplit('.', 1)[0].replace('/', '.') not in tables for o in ls} - {lay}
        bad, tags, wraps = [], {}, []
        for el in els_of(lay):
            t, want_parent = ids_of[lay].get(el.name()), parents_of[lay].get(el.name())
            t = t if t and tag_for(t) != 'View' else None
            if fits(el, t, want_parent, lay) or (not t or el.tag != 'View') and any(o.name() == el.name() and fits(o, t, want_parent, l) for l in others for o in els_of(l)):
                continue
            if t and (el.tag == 'View' or narrower(t, el.tag)):
                bad.append('%s is a %s, cast to %s' % (el.name(), el.tag.rsplit('.', 1)[-1], t.rsplit('.', 1)[-1]))
                tags[el] = tag_for(t)
            if want_parent and parent_tag(el, lay) and not is_a(parent_tag(el, lay), want_parent):
                bad.append('%s stands in a %s, its params are cast to %s\'s' % (el.name(), parent_tag(el, lay).rsplit('.', 1)[-1], want_parent.rsplit('.', 1)[-1]))
                if tag_for(want_parent) == 'FrameLayout' and (el.parent.tag == 'merge' or sum((view_kind(c.tag) or ('view',))[0] != 'helper' for c in el.parent.children) > 1):
                    wraps.append(el)
                elif el.parent.tag != 'merge':
                    tags[el.parent] = tag_for(want_parent)
        if bad:
            found.append('  layout/%s.xml: %s' % (lay, '; '.join(bad)))
            if not DRY:
                mend_tags(lay, parsed[lay][0], tags, wraps)
    if found:
        print('layouts whose views do not fit the casts of their code%s: %d' % (' (mended)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

def mend_tags(lay, text, tags, wraps):
    """gives the views of a layout the tags check_casts found (a LinearLayout's weights go with it: its
    views share the room by the rules of the new type), a view whose params are cast to a
    FrameLayout's, among other views, a FrameLayout of its own, and places them anew"""
    edits, touched = [], list(wraps)
    for el, tag in tags.items():
        for c in el.children if el.tag == 'LinearLayout' else ():
            if c.get('android:layout_weight') is not None:
                c.drop('android:layout_weight')
                c.set('android:layout_height', 'match_parent')
                touched.append(c)
        edits += [(el.span[0] + 1, el.span[0] + 1 + len(el.tag), tag)] + ([(el.close[0] + 2, el.close[1] - 1, tag)] if el.close else [])
        el.tag = tag
    for el in wraps:
        a, b = text.rfind('\n', 0, el.span[0]) + 1, (el.close or el.span)[1]
        size = ''.join('\n%s    %s="%s"' % (el.indent, k, el.get(k)) for k in ('android:layout_width', 'android:layout_height', 'android:layout_weight') if el.get(k))
        edits += [(a, a, '%s<FrameLayout%s>\n' % (el.indent, size)), (b, b, '\n%s</FrameLayout>' % el.indent)]
        el.set('android:layout_width', 'match_parent')
        el.set('android:layout_height', 'match_parent')
        el.drop('android:layout_weight')
    edits = [e for e in edits if not any(c.span[0] < e[0] < c.span[1] for c in touched)] + [(c.span[0], c.span[1], c.render()) for c in touched]
    for s, e, new in sorted(edits, reverse=True):
        text = text[:s] + new + text[e:]
    write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))

def remove_els(text, els):
    """the text less the given elements (each with its line); a view constrained to one of them is
    constrained on that side as it was (a chain closes over it)"""
    for el in sorted(els, key=lambda e: e.span[0], reverse=True):
        a, b = text.rfind('\n', 0, el.span[0]) + 1, (el.close or el.span)[1]
        text = text[:a] + text[b + (1 if text[b:b + 1] == '\n' else 0):]
    for el in [el for el in els if el.name()] * len(els):
        for side in ('Top', 'Bottom', 'Start', 'End', 'Left', 'Right'):
            own = [(k, v) for k, v in el.attrs if re.match(r'app:layout_constraint%s_to\w+Of$' % side, k) or side == 'Top' and k.startswith('app:layout_constraintVertical_')]
            text = re.sub(r'(\s+)app:layout_constraint%s_to\w+Of="@\+?id/%s"' % (side, re.escape(el.name())),
                          lambda m: ''.join('%s%s="%s"' % (m.group(1), k, v) for k, v in own), text)
    return text

def check_self():
    """a layout a class inflates into itself holds neither that class nor the view of the id the
    class gives itself (SDAlertDlg inflates view_alert_dlg into itself and sets its own id
    view_alert_dlg): such a view, standing empty in a layout of the tree, is taken out. So is the
    class standing empty in a layout whose root it is (NoTitleAlert.show casts what it inflates
    from dlg_no_title), and the view of the id its code finds it by (on the decor view): that id
    is the root's"""
    found, built = [], built_files()
    for rel in sorted(r for r in file_layouts if r in built):
        T = ties_of(rel)
        own = {T.pkg + '.' + c[0] for c in T.classes} | {c[0] for c in T.classes}
        cast = {l for l, c in T.roots.items() if c in own}
        if not T.self_inflated and not cast:
            continue
        set_self = {n for s, e, t, n, lit in T.tokens if t == 'id' and re.search(r'(?<![\w.])(?:this\.)?setId\(\s*$', T.b[max(0, s - 40):s])}
        found_as = set()   # the ids the code finds the class by (an id kept in a field of its own: by the field's name)
        for s, e, t, n, lit in T.tokens if cast else ():
            alias = re.search(r'(?<![\w.])(\w+)\s*(?::\s*Int\s*)?=\s*$', T.b[max(0, s - 80):s]) if t == 'id' else None
            if t == 'id' and (infer_type(n, T.body, T.pkg) in own or alias and infer_type(alias.group(1), T.body, T.pkg) in own):
                found_as.add(n)
        for lay in sorted(T.self_inflated | cast):
            p = os.path.join(RES, 'layout', lay + '.xml')
            if not os.path.exists(p):
                continue
            text = open(p, encoding='utf-8').read()
            lels = parse_layout(text)
            els = [el for el in lels[1:] if not el.children and (el.tag in own or el.name() in set_self or lay in cast and el.name() in found_as)]
            ids = sorted(found_as - {el.name() for el in lels if el not in els}, key=lambda i: (i not in {el.name() for el in els}, i)) if lay in cast and lels and lels[0].tag in own and not lels[0].get('android:id') else []
            if els or ids:
                found.append('  layout/%s.xml: %s' % (lay, ', '.join(['%s (%s)' % (el.name(), el.tag.rsplit('.', 1)[-1]) for el in els] + ['the root is %s' % i for i in ids[:1]])))
                if not DRY:
                    text = remove_els(text, els)
                    if ids:
                        root = parse_layout(text)[0]
                        root.set('android:id', '@+id/' + ids[0])
                        text = text[:root.span[0]] + root.render() + text[root.span[1]:]
                    write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('layouts holding the class that inflates them into itself or is their root%s: %d' % (' (taken out)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

def check_holders():
    """every view a holder finds on the view it is handed (new MinePageHolder(activity,
    rootView.findViewById(R.id.mllv_root_layout))) by number, and every view a holder reached
    through another holder finds on it (AdTopLRHolder(view) hands it to SeniorAdHolder), is in the
    layout that view comes from: one a layout of the tree lacks is added inside the view handed,
    after the view the holder finds before it"""
    found, built = [], built_files()
    holders = []   # (holder, its file, layouts, the view handed, the views it finds in order, those to add)
    for rel in sorted(r for r in file_layouts if r in built):
        T = ties_of(rel)
        for h, lays, sub in T.handed_vars + [(h, l, None) for h, l in T.handed]:
            hf = class_file(h, rel)
            if not hf or hf == rel:
                continue
            finds = ties_of(hf).finds()
            order = list(dict.fromkeys(n for n, lit, pos, recv, hl in finds if not hl))
            holders.append((h, hf, lays, sub, order, {n for n, lit, pos, recv, hl in finds if lit[0].isdigit()}))
    for (hf, h), lays in sorted(HANDED.items()):
        if hf not in file_layouts and hf in built:
            finds = [f for f in ties_of(hf).finds() if f[4] and f[4] & lays]
            order = list(dict.fromkeys(f[0] for f in finds))
            holders.append((h, hf, lays, None, order, set(order)))
    for h, hf, lays, sub, order, wanted in holders:
        hk = id_kinds(hf)
        for lay in sorted(lays):
            p = os.path.join(RES, 'layout', lay + '.xml')
            if not os.path.exists(p):
                continue
            text = open(p, encoding='utf-8').read()
            els = parse_layout(text)
            names = {el.name() for el in els}
            missing = [n for n in order if n not in names and n in wanted]
            if not els or not missing:
                continue
            found.append('  layout/%s.xml: %s (%s)' % (lay, ', '.join(missing), h))
            box = next((el for el in els if sub and el.name() == sub and not el.selfclose), els[0])
            for n in missing:
                kids = {c.name(): c for c in box.children}
                prev = next((kids[o] for o in reversed(order[:order.index(n)]) if o in kids), None)
                ind = box.children[0].indent if box.children else box.indent + '    '
                at = (prev.close or prev.span)[1] + 1 if prev else text.rfind('\n', 0, box.close[0]) + 1
                text = text[:at] + view_xml(n, hk[n][0], ind) + text[at:]
                els = parse_layout(text)
                box = next((el for el in els if sub and el.name() == sub and not el.selfclose), els[0])
            if not DRY:
                write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('layouts lacking views their holders find%s: %d' % (' (added)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

def check_shared():
    """a layout whose views are handed to holders of several classes (FlowPicBookHolderFactory and
    FlowAdHolderFactory inflate the same layout for DalteNixHolder and FlowAdHolder): a text or an
    image that not every one of them finds shows nothing (its placeholder label or picture is
    dropped), so a row shows no label or picture its holder never sets"""
    found, built, shared = [], built_files(), collections.defaultdict(set)
    for rel in sorted(r for r in file_layouts if r in built):
        T = ties_of(rel)
        for h, lays in T.handed + [(h, l) for h, l, sub in T.handed_vars]:
            for lay in lays:
                shared[lay].add((class_file(h, rel) or rel, h))
    for lay, holders in sorted(shared.items()):
        p = os.path.join(RES, 'layout', lay + '.xml')
        if len({h for hf, h in holders}) < 2 or not os.path.exists(p):
            continue
        seen = []
        for hf, h in holders:
            ids = {n for n, lit, pos, recv, hl in ties_of(hf).finds() if not hl or lay in hl}
            for vb in VB_FILES.get(hf.rsplit('.', 1)[0], ()):
                ids |= set(id_kinds(vb))
            seen.append(ids)
        text = open(p, encoding='utf-8').read()
        els = [el for el in parse_layout(text) if el.name() and not all(el.name() in ids for ids in seen) and
               ((view_kind(el.tag) or ('view',))[0] == 'text' and el.get('android:text') == esc(humanize(el.name())) or
                (view_kind(el.tag) or ('view',))[0] == 'image' and el.get('android:src') == '@drawable/gen_ic_image')]   # (a picture the code loads; not a control's icon)
        if els:
            found.append('  layout/%s.xml: %s' % (lay, ', '.join(el.name() for el in els)))
            for el in sorted(els, key=lambda e: e.span[0], reverse=True):
                el.drop('android:text')
                if el.get('android:src'):
                    el.set('android:src', '@null')
                text = text[:el.span[0]] + el.render() + text[el.span[1]:]
            if not DRY:
                write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('shared layouts whose texts or pictures not every holder sets%s: %d' % (' (left blank)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

def check_backgrounds():
    """a view whose background the code reads and changes (difficultyView.getBackground().setTint(c),
    findViewById(R.id.x).getBackground().setAlpha(a)) has one: such a view with none, in a layout of
    the tree its find stands in, gets drawable/gen_bg_shape (a shape: what a tint or a
    GradientDrawable cast wants)"""
    found, built = [], built_files()
    for rel in sorted(r for r in file_layouts if r in built):
        T = ties_of(rel)
        if not re.search(r'getBackground\(\)|\.background\b', T.b):
            continue
        use = r'\s*[?!]*\.\s*(?:getBackground\(\)|background\b(?!\s*=[^=]))\s*[?!]*\.'
        for n, lit, pos, recv, ls in T.finds():
            end = T.b.find(')', pos) + 1
            var = re.search(r'(?<![\w.])(?:this\.)?(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.]+\)\s*)?[\w.()?!<>]*$', T.b[T.stmt_start(pos):pos])
            if not (re.match(use, T.b[end:]) or var and re.search(r'(?<![\w.])(?:this\.)?' + re.escape(var.group(1)) + use, T.b)):
                continue
            for lay in sorted(ls or file_layouts[rel]):
                p = os.path.join(RES, 'layout', lay + '.xml')
                if not os.path.exists(p):
                    continue
                text = open(p, encoding='utf-8').read()
                els = [el for el in parse_layout(text) if el.name() == n and el.get('android:background') is None]
                if not els:
                    continue
                found.append('  layout/%s.xml: %s' % (lay, n))
                for el in sorted(els, key=lambda e: e.span[0], reverse=True):
                    el.set('android:background', '@drawable/gen_bg_shape')
                    text = text[:el.span[0]] + el.render() + text[el.span[1]:]
                if not DRY:
                    write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found and not exists('drawable', 'gen_bg_shape'):
        write('drawable/gen_bg_shape.xml', '<?xml version="1.0" encoding="utf-8"?>\n'
              '<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="rectangle">\n'
              '    <solid android:color="%s"/>\n    <corners android:radius="4dp"/>\n</shape>\n' % hexrgb(colour_for('bg_shape')))
    if found:
        print('layouts lacking the background their code changes%s: %d' % (' (given one)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

def check_base_finds():
    """a view a base class finds on its screen's own view for a field of its own (BaseActivity's
    getBaseViews: findViewById(rootView) for mRootView, navBar for mNavBar), naming no layout
    itself, stands in the layout of each subclass whose code, or its supers' below the base, uses
    that field: a layout of the tree lacking it gets it, a root view (its name says root) as the
    root's id, any other as the root's first view, of the field's type"""
    found, built, sup = [], built_files(), {}
    layout_context()
    for rel in sorted(built):   # (each file's class -> the file of the class it extends)
        base, b = os.path.basename(rel).rsplit('.', 1)[0], strip_comments(files[rel])
        m = (re.search(r'\bclass\s+' + re.escape(base) + r'\b[^{:=]*?(?:\((?:[^()]|\([^()]*\))*\))?\s*:\s*([\w.]+)', b) if rel.endswith('.kt') else
             re.search(r'\bclass\s+' + re.escape(base) + r'\s*(?:<[^{]*?>\s*)?extends\s+([\w.]+)', b))
        f = m and class_file(m.group(1).rsplit('.', 1)[-1], rel)
        if f and f in built and f != rel:
            sup[rel] = f
    wanted = collections.defaultdict(dict)   # layout -> {id: (type, base file)}
    for base in sorted(set(sup.values())):
        T = ties_of(base)
        if T.screen:
            continue
        for n, lit, pos, recv, ls in T.finds():
            c, meth = T.class_at(pos), T.method_at(pos)
            if ls or re.sub(r'^this\.?', '', recv) not in PLAIN or not c or c[0] != os.path.basename(base).rsplit('.', 1)[0] or not meth:
                continue
            s, e = T.stmt_start(pos), T.stmt_end(pos)
            a = re.search(r'(?<![\w.])(?:this\.)?(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.]+\)\s*)?[\w.()?!<>]*$', T.b[s:pos])
            local = lambda v: re.search(r'(?:\b[A-Z][\w.<>]*|\bva[lr])\s+' + re.escape(v) + r'\b', T.b[meth[3]:meth[4]]) or re.search(r'\b' + re.escape(v) + r'\b', meth[1])
            field = a and a.group(1)
            if field and local(field):   # (a local the field is given: View view = findViewById(..); mRootView = (ViewGroup) view)
                nxt = re.search(r'(?<![\w.])' + re.escape(field) + r'\s*=(?!=)', T.b[e:meth[4]])
                m = re.search(r'(?<![\w.])(?:this\.)?(\w+)\s*=\s*(?:\([\w.]+\)\s*)?' + re.escape(field) + r'\s*(?:as\??\s+[\w.]+\s*)?[;\n}]', T.b[e:e + nxt.start() if nxt else meth[4]])
                field = m and not local(m.group(1)) and m.group(1)
            decl = field and re.search(r'(?:\b(private)\b[^;\n={}]*?)?(?:\b([A-Z][\w.]*)(?:<[^<>;]*>)?\s+' + re.escape(field) + r'\s*[;=]|\bva[lr]\s+' + re.escape(field) + r'\s*:\s*([A-Z][\w.]*))', T.b[c[3]:c[4]])
            if not decl or decl.group(1):
                continue
            t = resolve_type(decl.group(2) or decl.group(3), files[base], T.pkg)
            use = re.compile(r'(?<![\w.])(?:this\.|super\.)?' + re.escape(field) + r'\b(?!\s*\()')
            own = re.compile(r'(?:\b[A-Z][\w.<>]*|\bva[lr])\s+' + re.escape(field) + r'\b|\b' + re.escape(field) + r'\s*:\s*[A-Z]')
            for rel in sorted(r for r in sup if r != base):
                chain, r = [], rel
                while r in sup and r != base:
                    chain.append(r)
                    r = sup[r]
                if r != base or not any(use.search(ties_of(x).b) and not own.search(ties_of(x).b) for x in chain):
                    continue
                lays = next((set(ties_of(x).screen) for x in chain if ties_of(x).screen), set())   # (its own layout, else its nearest super's)
                tx = t   # (of the class a subclass casts the field to: (SearchBar) mNavBar)
                for x in chain:
                    for cm in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:this\.)?' + re.escape(field) + r'\b|(?<![\w.])' + re.escape(field) + r'\s*(?:as\??|is)\s+([A-Z][\w.]*)', ties_of(x).b):
                        ct = resolve_type(cm.group(1) or cm.group(2), files[x], ties_of(x).pkg)
                        if is_a(tag_for(ct), tag_for(tx)):
                            tx = ct
                for lay in lays:
                    if lay not in wanted or n not in wanted[lay] or not is_a(tag_for(wanted[lay][n][0]), tag_for(tx)):
                        wanted[lay][n] = (tx, base)
    for lay, ids in sorted(wanted.items()):
        p = os.path.join(RES, 'layout', lay + '.xml')
        if not os.path.exists(p):
            continue
        text = open(p, encoding='utf-8').read()
        els = parse_layout(text)
        root = els[0] if els else None
        missing = [n for n in sorted(ids) if n not in {el.name() for el in els}]
        if not root or not missing:
            continue
        added = []
        for n in missing:
            t = ids[n][0]
            if re.search(r'root', n, re.I):
                if root.name() or root.tag == 'merge' or not is_a(root.tag, t):
                    continue
                root.set('android:id', '@+id/' + n)
                text = text[:root.span[0]] + root.render() + text[root.span[1]:]
            else:
                box = root.children[0] if is_a(root.tag, 'ScrollView') and root.children else root
                if (view_kind(box.tag) or (None, None))[1] is None or box.selfclose:
                    continue
                first = next((c for c in box.children if (view_kind(c.tag) or ('view',))[0] != 'helper'), None)
                mode = (view_kind(box.tag) or (None, None))[1]
                if first and mode == 'relative' and not any(first.get(x) for x in ('android:layout_below', 'android:layout_alignParentBottom', 'android:layout_centerVertical', 'android:layout_centerInParent')):
                    first.set('android:layout_below', '@id/' + n)
                    text = text[:first.span[0]] + first.render() + text[first.span[1]:]
                elif first and mode == 'constraint' and first.get('app:layout_constraintTop_toTopOf') == 'parent':
                    first.drop('app:layout_constraintTop_toTopOf')
                    first.set('app:layout_constraintTop_toBottomOf', '@id/' + n)
                    text = text[:first.span[0]] + first.render() + text[first.span[1]:]
                els = parse_layout(text)
                box = next(el for el in els if el.span == box.span or el.span[0] == box.span[0])
                ind = box.children[0].indent if box.children else box.indent + '    '
                at = box.span[1] + 1
                text = text[:at] + view_xml(n, t, ind) + text[at:]
                if mode in ('relative', 'constraint'):   # (views placed by hand: sized here, at the top)
                    el = next(el for el in parse_layout(text) if el.name() == n)
                    size_view(el, mode)
                    if mode == 'constraint':
                        for side, to in (('Top_toTopOf', 'parent'), ('Start_toStartOf', 'parent'), ('End_toEndOf', 'parent')):
                            el.set('app:layout_constraint' + side, to)
                    text = text[:el.span[0]] + el.render() + text[el.span[1]:]
            els = parse_layout(text)
            root = els[0]
            added.append('%s (%s, found by %s)' % (n, t.rsplit('.', 1)[-1], os.path.basename(ids[n][1]).rsplit('.', 1)[0]))
        if added:
            found.append('  layout/%s.xml: %s' % (lay, ', '.join(added)))
            if not DRY:
                write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('layouts lacking the views their base class finds%s: %d' % (' (added)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

SETS_MANAGER = re.compile(r'setLayoutManager\(|\blayoutManager\s*=(?!=)|(?<!get)LayoutManager\(')
def sets_manager(n, T):
    """whether a file's code gives the list of id n (found, bound or named by its synthetic name)
    a layout manager: on the find, on the variable it is put in (directly, in an apply/also/let/run
    or with block), or through a method or class the variable is handed to that sets one"""
    b, names = T.b, {n}
    for s, e, t, tn, lit in T.tokens:
        if t != 'id' or tn != n:
            continue
        after = b[e:]
        call = re.match(r'\s*\)\s*(?:as\??\s+[\w.<>]+\s*)?\)?', after)
        rest = after[call.end():] if call else after
        blk = re.match(r'\s*[?!]*\.\s*(?:apply|also|let|run)\s*\{', rest)
        if SETS_MANAGER.match(re.sub(r'^\s*[?!]*\.\s*', '', rest)) or (blk and SETS_MANAGER.search(b[e + call.end() + blk.end():T.close(e + call.end() + blk.end() - 1)] if call else '')):
            return True
        st = T.stmt_start(s)
        v = re.search(r'(?<![\w.])(?:this\.)?(\w+)\s*(?::\s*[\w.<>?]+\s*)?(?:=|by\s+lazy\s*\{)\s*(?:\([\w.]+\)\s*)?[^=;]*$', b[st:s])
        if v:
            names.add(v.group(1))
        f = re.match(r'\s*\)\s*(?:@\w+\s+)*(?:(?:public|protected|private|lateinit|internal)\s+)*(?:var\s+|val\s+)?(?:[\w.<>]+\s+)?(\w+)\b', after)
        if f and re.search(r'@BindView\(\s*$', b[max(0, s - 20):s]):
            names.add(f.group(1))
    for var in names:
        for m in re.finditer(r'(?<![\w])' + re.escape(var) + r'(?![\w(])', b):
            tail = b[m.end():T.stmt_end(m.end())]
            if re.match(r'\s*[?!]*\.\s*(?:setLayoutManager\(|layoutManager\s*=(?!=))', tail):
                return True
            blk = re.match(r'\s*[?!]*\.\s*(?:apply|also|let|run)\s*\{|\s*\)\s*\{', b[m.end():])
            if blk and (blk.group(0).lstrip().startswith(')') and not re.search(r'\bwith\s*\(\s*$', b[:m.start()])):
                blk = None
            if blk and SETS_MANAGER.search(b[m.end() + blk.end():T.close(m.end() + blk.end() - 1)]):
                return True
            st, depth, i = T.stmt_start(m.start()), 0, m.start() - 1
            while i >= st and not (b[i] == '(' and depth == 0):
                depth += {')': 1, '(': -1}.get(b[i], 0)
                i -= 1
            c = re.search(r'(?:\b([A-Z]\w*)\s*\.\s*|(?<![\w.]))(\w+)\s*$', b[st:i]) if i >= st else None
            if c and re.match(r'\s*[?!]*\s*[,)]', b[m.end():]):
                if c.group(1) is None and any(x[0] == c.group(2) for x in T.methods):
                    return True   # (handed to a method of its own: taken as setting one)
                if (c.group(1) or c.group(2)[:1].isupper()) and class_file(c.group(1) or c.group(2), T.rel):
                    return True   # (handed to a class of the code)
    return False

def check_layout_managers():
    """a RecyclerView whose code never gives it a layout manager draws nothing: in a layout of the
    tree, such a list gets app:layoutManager (a LinearLayoutManager). The code is every file that
    names the layout, its subclasses, and every file whose find of the list is tied to the layout;
    a manager set on the find, on its variable (also in an apply/with block), through a method or
    class the list is handed to, by a RecyclerView subclass of the code on itself, or where no such
    code is found at all, leaves the list as it is"""
    layout_context()
    found, built = [], built_files()
    of_file = collections.defaultdict(set)   # file -> its classes' superclasses' files
    for fq, (sup, text, rel) in VIEW_CLASSES.items():
        base = VIEW_CLASSES.get(sup)
        if base and base[2] != rel and not base[2].startswith('stubs:'):
            of_file[rel].add(base[2])
    def bases(rel, depth=0):
        out = set(of_file.get(rel, ()))
        for r in list(out):
            if depth < 10:
                out |= bases(r, depth + 1)
        return out
    def own_manager(tag, depth=0):
        c = VIEW_CLASSES.get(tag)
        return bool(c) and depth < 20 and (bool(SETS_MANAGER.search(strip_comments(c[1]))) or own_manager(c[0], depth + 1))
    code = {rel: bases(rel) for rel in built}
    tied = collections.defaultdict(list)   # (file, id) -> the layouts each of its finds is tied to
    for rel in sorted(set(file_layouts) & set(built)):
        for n, lit, pos, recv, ls in ties_of(rel).finds():
            if ls:
                tied[(rel, n)].append(ls)
    d = os.path.join(RES, 'layout')
    layout_texts = {fn.split('.')[0]: open(os.path.join(d, fn), encoding='utf-8').read() for fn in os.listdir(d)}
    for fn in sorted(os.listdir(d)):
        lay = fn.split('.')[0]
        text = layout_texts[lay]
        if 'RecyclerView' not in text and not any(t in text for t in ('<' + c for c in VIEW_CLASSES if c.endswith('RecyclerView'))):
            continue
        els = [el for el in parse_layout(text) if el.name() and el.get('app:layoutManager') is None and
               is_a(el.tag, 'androidx.recyclerview.widget.RecyclerView')]
        if not els:
            continue
        hosts = {h for c, l in LAYOUTS['inflates'].items() if l == lay for h, t in layout_texts.items() if '<' + c + '\n' in t or '<' + c + ' ' in t}
        names = {rel for rel in built if lay in file_layouts.get(rel, ())}
        rels = names | {rel for rel in built if code[rel] & names}
        lists = []
        for el in els:
            n = el.name()
            mine = [rel for rel in built if (rel in rels or any(ls & ({lay} | hosts) for ls in tied.get((rel, n), ())))
                    and re.search(r'\b' + re.escape(n) + r'\b', files[rel])] if n else []
            if not mine or own_manager(el.tag) or any(sets_manager(n, ties_of(rel)) for rel in mine + sorted(set().union(*(code[r] for r in mine)))):
                continue
            lists.append(el)
        if not lists:
            continue
        found.append('  layout/%s.xml: %s' % (lay, ', '.join(el.name() for el in lists)))
        for el in sorted(lists, key=lambda e: e.span[0], reverse=True):
            el.set('app:layoutManager', 'androidx.recyclerview.widget.LinearLayoutManager')
            text = text[:el.span[0]] + el.render() + text[el.span[1]:]
        if not DRY:
            write('layout/' + fn, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('lists whose code gives them no layout manager%s: %d' % (' (given a LinearLayoutManager)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

BOX_NAME = re.compile(r'^(?:layout|ll|rl|fl|cl)(?:_([a-z]\w*)|([A-Z]\w*))$')
def check_click_boxes():
    """a container named for the views it holds (layout_play, llCheck: layout/ll/rl/fl/cl and X)
    that the code finds and clicks and never fills (no addView, no inflate into it), standing empty
    in a layout beside views named as X's parts (iv_play, tv_play; ivCheck) that the same code
    finds, holds them: they move into it, in their order (a plain View becomes a horizontal
    LinearLayout), so a tap on them is a tap on it"""
    found, built, done = [], built_files(), set()
    for rel in sorted(r for r in file_layouts if r in built):
        T = ties_of(rel)
        if 'setOnClickListener' not in T.b and '@OnClick' not in T.b:
            continue
        fs = T.finds()
        names = {f[0] for f in fs} | {n for s, e, t, n, lit in T.tokens if t == 'id'}
        done_ids = set()
        def use(n, what):
            """whether the code calls what on a view of id n: on its find, or on the variable it is put in"""
            for f in fs:
                if f[0] != n:
                    continue
                end = T.b.find(')', f[2]) + 1
                v = re.search(r'(?<![\w.])(?:this\.)?(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.]+\)\s*)?[\w.()?!<>]*$', T.b[T.stmt_start(f[2]):f[2]])
                if re.match(r'\s*(?:as\??\s+[\w.]+\s*)?\)?\s*[?!]*\.\s*' + what, T.b[end:]) or \
                        any(re.search(r'(?<![\w])' + re.escape(x) + r'\s*[?!]*\.\s*' + what, T.b) for x in {n} | ({v.group(1)} if v else set())):
                    return True
            return bool(what == 'setOnClickListener' and re.search(r'@OnClick\(\s*\{?[^)]*\.' + re.escape(n) + r'\b|\bcase\s+[\w.]*\.' + re.escape(n) + r'\s*:|[\w.]*\.' + re.escape(n) + r'\s*(?:,[^>]*)?->', T.b))
        for n, lit, pos, recv, ls in fs:
            m = BOX_NAME.match(n)
            if not m or not use(n, 'setOnClickListener') or (n in done_ids):
                continue
            done_ids.add(n)
            if use(n, r'(?:addView|removeAllViews)\(') or re.search(r'inflate\([^;]*,\s*(?:\w+\.)?' + re.escape(n) + r'\s*[,)]', T.b):
                continue   # (the code fills it)
            x = m.group(1) or m.group(2)
            part = re.compile(r'^[a-z]{1,5}_' + re.escape(x) + '$' if m.group(1) else r'^[a-z]{1,5}' + re.escape(x) + '$')
            for lay in sorted(ls or file_layouts[rel]):
                p = os.path.join(RES, 'layout', lay + '.xml')
                if not os.path.exists(p):
                    continue
                text = open(p, encoding='utf-8').read()
                el = next((e for e in parse_layout(text) if e.name() == n and not e.children and e.parent is not None), None)
                if not el:
                    continue
                kids = [c for c in el.parent.children if c is not el and part.match(c.name()) and not BOX_NAME.match(c.name())
                        and c.name() in names and not use(c.name(), 'setOnClickListener')]
                if any(re.match(r'app:layout_constraint|android:layout_(below|above|align|to[A-Z]|center)', a) for c in kids + [el] for a, _ in c.attrs):
                    continue   # (placed by hand, or chained to its neighbours)
                if not kids or (lay, n) in done:
                    continue
                done.add((lay, n))
                found.append('  layout/%s.xml: %s holds %s' % (lay, n, ', '.join(c.name() for c in kids)))
                def chunk(c):
                    return text[text.rfind('\n', 0, c.span[0]) + 1:(c.close or c.span)[1]]
                inner = ''.join('\n'.join('    ' + l for l in chunk(c).split('\n')) + '\n' for c in kids)
                if el.tag == 'View':
                    el.tag = 'LinearLayout'
                    el.set('android:orientation', 'horizontal')
                el.set('android:layout_width', 'wrap_content')
                el.set('android:layout_height', 'wrap_content')
                el.selfclose = False
                edits = [(el.span[0], el.span[1], el.render() + '\n' + inner + el.indent + '</%s>' % el.tag)]
                edits += [(text.rfind('\n', 0, c.span[0]), (c.close or c.span)[1], '') for c in kids]
                for a, b_, t in sorted(edits, reverse=True):
                    text = text[:a] + t + text[b_:]
                if not DRY:
                    write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('containers the code clicks that stand empty beside their views%s: %d' % (' (given them)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

def check_ties():
    """a layout of the tree holds what its own code ties to it (layout_ids): a view that a file
    inflating the layout names, but ties to another of its layouts (the screen's, another holder's,
    or none: a tag's key), and no code ties to this one or a layout including it, is taken out
    (the views placed against it take its place); a holder's layout left with no view, whose
    holder takes a tap that opens a screen, shows that screen's name (a plain card with a word);
    a text the code makes clickable and never sets text on shows its name"""
    found, d = [], os.path.join(RES, 'layout')
    ids_of = LAYOUTS.get('ids') or layout_ids()[0]
    synthetic = {s for raw in files.values() for s in re.findall(r'kotlinx\.android\.synthetic\.main\.(\w+)', raw)}
    texts = {fn[:-4]: open(os.path.join(d, fn), encoding='utf-8').read() for fn in sorted(os.listdir(d)) if fn.endswith('.xml')}
    including = collections.defaultdict(set)
    for lay, text in texts.items():
        for x in re.findall(r'layout="@layout/(\w+)"', text):
            including[x].add(lay)
    def allowed(lay, seen=()):
        out = set(ids_of.get(lay, {}))
        for p in including.get(lay, ()):
            if p not in seen:
                out |= allowed(p, seen + (lay,))
        return out
    named, words, own_held = collections.defaultdict(set), {}, set()   # layout -> ids its files name; holder layout -> its word
    for rel, lays in sorted(file_layouts.items()):
        if rel.rsplit('.', 1)[0].replace('/', '.') in consts:
            continue   # (a class of constants)
        T = ties_of(rel)
        ns = {n for s, e, t, n, lit in T.tokens if t == 'id'}
        for lay in lays:
            named[lay] |= ns
        for h, ls in T.handed + [(h, l) for h, l, sub in T.handed_vars]:
            own_held |= ls if any(c[0] == h for c in T.classes) else set()
            key = re.sub(r'(View)?Holder$', '', h).lower()
            for name, params, ps, open_, close in T.methods:
                m = re.search(r'\bsetOnClickListener\b.*?\b([A-Z]\w*?)(?:Activity|Dialog|Dlg|Fragment)\s*\.\s*\w+\(', T.b[open_:close], re.S)
                if key and key in name.lower() and m:
                    for lay in ls:
                        words.setdefault(lay, humanize(m.group(1))[:1] + humanize(m.group(1))[1:].lower())
    for lay, text in texts.items():
        els = parse_layout(text)
        rf = VIEW_CLASSES.get(els[0].tag, (0, 0, None))[2] if els else None   # (a view class its root is: the ids it names are its own)
        own = {n for s, e, t, n, lit in ties_of(rf).tokens if t == 'id'} if rf in files else set()
        if HAND_MARK in text or lay in synthetic or not (ids_of.get(lay) or lay in own_held or own):
            continue   # (a layout no find is tied to, but one its file's own holder is handed: its finds are not known)
        ok = allowed(lay) | own
        out = [el for el in els[1:] if not el.children and el.name() and el.name() in named[lay] and el.name() not in ok]
        if not out:
            continue
        gone = {el.name(): el for el in out}
        for el in els:
            for a, v in list(el.attrs) if el not in out else ():   # (placed against a view taken out: placed as it was)
                m, seen = re.match(r'@\+?id/(\w+)$', v), set()
                x = m.group(1) if m else None
                while x in gone and x not in seen:
                    seen.add(x)
                    v2 = gone[x].get(a)
                    if v2 is None:
                        el.drop(a)
                        side = re.match(r'(app:layout_constraint(?:Top|Bottom|Start|End|Left|Right)_to)', a)
                        k = next((k for k, w in gone[x].attrs if side and k.startswith(side.group(1)) and w == 'parent'), None)
                        if k:
                            el.set(k, 'parent')
                        break
                    el.set(a, v2)
                    m = re.match(r'@\+?id/(\w+)$', v2)
                    x = m.group(1) if m else None
        edits = [(el.span[0], el.span[1], el.render()) for el in els if el not in out and el.changed]
        for el in out:
            s, e = text.rfind('\n', 0, el.span[0]) + 1, (el.close or el.span)[1]
            edits.append((s, e + (1 if text[e:e + 1] == '\n' else 0), ''))
        new = text
        for s, e, r in sorted(edits, reverse=True):
            new = new[:s] + r + new[e:]
        found.append('  layout/%s.xml: %s' % (lay, ', '.join(sorted(gone))))
        texts[lay] = new
        if not DRY:
            write('layout/%s.xml' % lay, relayout(new, lay, LAYOUTS['hosts'].get(lay)))
    for lay, word in sorted(words.items()):
        text = texts.get(lay)
        els = parse_layout(text) if text and HAND_MARK not in text else []
        if not els or els[0].selfclose or any(el.name() or (view_kind(el.tag) or ('view',))[0] == 'text' for el in els[1:]):
            continue
        at = text.rfind('\n', 0, els[0].close[0]) + 1
        text = text[:at] + ('    <TextView\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"\n'
                            '        android:minHeight="48dp"\n        android:gravity="center"\n        android:text="%s" />\n' % esc(word)) + text[at:]
        found.append('  layout/%s.xml: "%s" (what a tap on it opens)' % (lay, word))
        texts[lay] = text
        if not DRY:
            write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    # a text the code makes clickable and never sets text on
    field_of, clicked, texted = collections.defaultdict(set), set(), set()
    for rel, raw in sorted(files.items()):
        b = strip_comments(raw)
        for n, f in re.findall(r'@BindView\(\s*[\w.]*R2?\.id\.(\w+)\s*\)\s*(?:(?:public|protected|private|lateinit|internal|final)\s+)*(?:(?:var|val)\s+)?(?:[\w.]+(?:<[^<>]*>)?\s+)?(\w+)\s*[;:]', b):
            field_of[(rel, f)].add(n)
        for f, n in re.findall(r'(?<![\w.])(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.]+\)\s*)?[\w.()?!]*findViewById(?:<[\w.]+>)?\(\s*[\w.]*R2?\.id\.(\w+)\s*\)', b):
            field_of[(rel, f)].add(n)
        for args in re.findall(r'@OnClick\(([^()]*)\)', b):
            clicked |= set(re.findall(r'R2?\.id\.(\w+)', args))
        clicked |= set(re.findall(r'findViewById(?:<[\w.]+>)?\(\s*[\w.]*R2?\.id\.(\w+)\s*\)\s*[?!]*\.\s*setOnClickListener', b))
        texted |= set(re.findall(r'findViewById(?:<[\w.]+>)?\(\s*[\w.]*R2?\.id\.(\w+)\s*\)\s*(?:as\??\s+\w+\s*\)?)?\s*[?!]*\.\s*(?:setText|text\s*=(?!=)|append)\b', b))
        for f in set(re.findall(r'(?<![\w.])(\w+)\s*[?!]*\.\s*setOnClickListener\b', b)):
            clicked |= field_of.get((rel, f), set())
        for f in set(re.findall(r'(?<![\w.])(\w+)\s*[?!]*\.\s*(?:setText|text\s*=(?!=)|append|setHint)\b|\(\s*(\w+)\s*[,)]', b)):
            for x in f:
                texted |= field_of.get((rel, x), set()) if x else set()
    for lay, text in sorted(texts.items()):
        if HAND_MARK in text:
            continue
        els = [el for el in parse_layout(text) if el.name() in clicked and el.name() not in texted and el.selfclose and
               (view_kind(el.tag) or ('view',))[0] == 'text' and not is_a(el.tag, 'CompoundButton') and el.get('android:text') is None and el.get('android:hint') is None]
        if els:
            for el in sorted(els, key=lambda e: e.span[0], reverse=True):
                el.set('android:text', esc(text_of(re.sub(r'^(text|txt|tv|btn)_', '', el.name()))))
                text = text[:el.span[0]] + el.render() + text[el.span[1]:]
            found.append('  layout/%s.xml: %s (a tap target given its name)' % (lay, ', '.join(el.name() for el in els)))
            if not DRY:
                write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('layouts holding views their code ties elsewhere, or tap targets with no word%s: %d' % (' (mended)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

def check_inherited():
    """a view class whose base class inflates a layout into itself (PodcastVideoLayout extends
    PodcastAbstractVideoLayout, which inflates growup_video_layout) finds its plain finds in that
    layout: one the layout of the tree lacks is added (a ViewStub the class makes visible or
    inflates before it finds the next view is that view's stub: it inflates gen_stub_<its class>
    under its id), and their casts are checked there (check_casts); not the views of the layouts the
    class inflates into its views, nor those it finds in onFinishInflate (the views written under it)"""
    ctx, built = layout_context(), built_files()
    ids_of, parents_of, stubs, texts, found = collections.defaultdict(dict), collections.defaultdict(dict), {}, {}, []
    for fq, (sup, text, rel) in sorted(VIEW_CLASSES.items()):
        base, lay = sup, None
        while rel in built and fq not in ctx['inflates'] and base in VIEW_CLASSES and not lay:
            base, lay = VIEW_CLASSES[base][0], ctx['inflates'].get(base)
        if not lay or not os.path.exists(os.path.join(RES, 'layout', lay + '.xml')):
            continue
        T, kinds, held = ties_of(rel), id_kinds(rel), set()
        for other in file_layouts.get(rel, ()):   # (the views of the layouts the class inflates into its views)
            p = os.path.join(RES, 'layout', other + '.xml')
            held |= {el.name() for el in parse_layout(open(p, encoding='utf-8').read())} if os.path.exists(p) else set()
        finds = [f for f in T.finds() if not f[4] and f[3] in ('', 'this') and (T.class_at(f[2]) or ('',))[0] == fq.rsplit('.', 1)[-1]
                 and f[0] not in held and (T.method_at(f[2]) or ('',))[0] != 'onFinishInflate']   # (where the views written under it stand)
        for k, (n, lit, pos, recv, ls) in enumerate(finds):
            ids_of[lay][n], parents_of[lay][n] = kinds[n]
            var = re.search(r'(\w+)\s*=\s*(?:\(\s*ViewStub\s*\)\s*)?$', T.b[T.stmt_start(pos):pos].split('findViewById')[0])
            use = var and re.compile(r'(?<![\w.])' + var.group(1) + r'\s*[?!]*\.\s*(?:setVisibility|inflate)\(').search(T.b, pos)
            if tag_for(kinds[n][0]) == 'ViewStub' and use and k + 1 < len(finds) and use.start() < finds[k + 1][2] and \
                    T.method_at(use.start()) == T.method_at(finds[k + 1][2]):
                stubs[(lay, n)] = (finds[k + 1][0], kinds[finds[k + 1][0]][0])
    for (lay, stub), (inner, cls) in stubs.items():
        ids_of[lay].pop(inner, None)
    for lay in sorted(ids_of):
        texts[lay] = text = open(os.path.join(RES, 'layout', lay + '.xml'), encoding='utf-8').read()
        els = parse_layout(text)
        names = {el.name() for el in els} | {(el.get('android:inflatedId') or '').split('/')[-1] for el in els}
        missing = [n for n in ids_of[lay] if n not in names]
        if not els or not missing:
            continue
        box = els[0]
        while box.tag.endswith('ScrollView') and len(box.children) == 1 and box.children[0].children:
            box = box.children[0]
        ind = box.children[0].indent if box.children else box.indent + '    '
        at = text.rfind('\n', 0, box.close[0]) + 1
        texts[lay] = text[:at] + ''.join(view_xml(n, ids_of[lay][n], ind) for n in missing) + text[at:]
        found.append('  layout/%s.xml: %s' % (lay, ', '.join(missing)))
    for (lay, stub), (inner, cls) in sorted(stubs.items()):
        gen = 'gen_stub_' + snake(cls.rsplit('.', 1)[-1])
        els = [el for el in parse_layout(texts[lay]) if el.name() == stub and el.get('android:layout') == '@layout/gen_empty_stub']
        if not els:
            continue
        if not exists('layout', gen):
            hf = next((r for r in files if r.rsplit('.', 1)[0].replace('/', '.') == cls), None)
            own = {n: id_kinds(hf)[n][0] for n, lit, pos, recv, hl in ties_of(hf).finds() if not hl and recv in ('', 'this')} if hf else {}
            write('layout/%s.xml' % gen, relayout('<?xml version="1.0" encoding="utf-8"?>\n<%s xmlns:android="http://schemas.android.com/apk/res/android"\n'
                  '    android:layout_width="match_parent"\n    android:layout_height="match_parent">\n%s</%s>\n'
                  % (tag_for(cls), ''.join(view_xml(i, t) for i, t in sorted(own.items())), tag_for(cls)), gen))
            existing['layout'].add(gen)
        for el in els:
            el.set('android:layout', '@layout/' + gen)
            el.set('android:inflatedId', '@+id/' + inner)
            texts[lay] = texts[lay][:el.span[0]] + el.render() + texts[lay][el.span[1]:]
        found.append('  layout/%s.xml: stub %s inflates %s as %s' % (lay, stub, gen, inner))
    for lay, text in sorted(texts.items()):
        if text != open(os.path.join(RES, 'layout', lay + '.xml'), encoding='utf-8').read():
            write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('layouts lacking views that subclasses of the class inflating them find%s: %d' % (' (added)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)
    check_casts(ids_of, parents_of)

STYLED_WORDS = {'desc': 'description', 'intro': 'introduction', 'sub': 'subtitle'}
def check_styled_texts(extra={}):
    """a view class that shows a text only from a string attribute of its styleable (PCCCItemView:
    title.text = getString(R.styleable.PCCCItemView_cc_item_title), a text it sets nowhere else)
    has that attribute set wherever a layout holds it, with a string of its own
    (values/gen_strings.xml, <id>_<attribute>) saying what the view is: the words of the field the
    code finds it into, else of its id, less the words of the class's name (mZModeItem: "Z mode"),
    and for an attribute not named as a title, the attribute's last word after them"""
    reads = collections.defaultdict(list)   # class FQN -> the attributes whose text it shows
    for fq, (sup, text, rel) in sorted(VIEW_CLASSES.items()):
        for m in re.finditer(r'(?<![\w.])(\w+)\s*[?!]*\.\s*(?:text\s*=(?!=)|setText\()\s*(?:\w+\s*\.\s*)?get(?:String|Text)\(\s*'
                             r'(?:[\w.]*\.)?(?:R2?\.styleable|Styleable\w*)\.(\w+)\s*\)', text):
            sty = next((s for s in styleables if m.group(2).startswith(s + '_') and m.group(2)[len(s) + 1:] in styleables[s]), None)
            sets = re.findall(r'(?<![\w.])' + re.escape(m.group(1)) + r'\s*[?!]*\.\s*(?:text\s*=(?!=)|setText\()', text)
            if sty and len(sets) == 1:   # (a text the class sets elsewhere too is the code's)
                reads[fq].append(m.group(2)[len(sty) + 1:])
    for fq, attrs in extra.items():
        reads[fq] += attrs
    if not reads:
        return
    fields = {}   # view id -> the field the code finds it into
    for rel, raw in sorted(built_files().items()):
        for f, n in re.findall(r'(?<![\w.])(?:this\.)?(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.]+\)\s*)?[\w.()?!]*findViewById(?:<[\w.]+>)?\(\s*(?:[\w.]*\.)?(\w+)\s*\)', strip_comments(raw)):
            fields.setdefault(n, re.sub(r'^m(?=[A-Z])', '', f))
    found, strings = [], {}
    d = os.path.join(RES, 'layout')
    for fn in sorted(os.listdir(d)):
        lay = fn[:-4]
        text = open(os.path.join(d, fn), encoding='utf-8').read()
        els = [el for el in parse_layout(text) if el.tag in reads and el.name()] if HAND_MARK not in text else []
        done = []
        for el in els:
            cls = el.tag.rsplit('.', 1)[-1].lower()
            for attr in reads[el.tag]:
                if el.get('app:' + attr) is not None:
                    continue
                words = [w.lower() for w in re.findall(r'[A-Z]?[a-z0-9]+|[A-Z]+(?![a-z])', fields.get(el.name(), el.name()))]
                words = [w for w in words if len(w) < 2 or w not in cls] or words
                last = attr.split('_')[-1].lower()
                if last not in ('title', 'name', 'text', 'label'):
                    words.append(STYLED_WORDS.get(last, last))
                name = '%s_%s' % (snake(el.name()), attr)
                strings[name] = ' '.join(words)[:1].upper() + ' '.join(words)[1:]
                el.set('app:' + attr, '@string/' + name)
                done.append('%s %s "%s"' % (el.name(), attr, strings[name]))
        if done:
            for el in sorted((e for e in els if e.changed), key=lambda e: e.span[0], reverse=True):
                text = text[:el.span[0]] + el.render() + text[el.span[1]:]
            found.append('  layout/%s.xml: %s' % (lay, ', '.join(done)))
            if not DRY:
                write('layout/' + fn, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    new = sorted(n for n in strings if not exists('string', n))
    if new and want('string'):
        write('values/gen_strings.xml', merge_values('values/gen_strings.xml', new, lambda n: '    <string name="%s">%s</string>\n' % (n, esc(strings[n]))))
        existing['string'] |= set(new)
    if found:
        print('custom views showing a text their layout gives them, given none%s: %d' % (' (given their words)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

VERTICAL_RULES = {'ABOVE': 2, 'BELOW': 3, 'ALIGN_BASELINE': 4, 'ALIGN_TOP': 6, 'ALIGN_BOTTOM': 8, 'ALIGN_PARENT_TOP': 10,
                  'ALIGN_PARENT_BOTTOM': 12, 'CENTER_IN_PARENT': 13, 'CENTER_VERTICAL': 15}
def check_placed_rules():
    """a view the code places up or down in its RelativeLayout (lp = (RelativeLayout.LayoutParams)
    anchorView.getLayoutParams(); lp.addRule(RelativeLayout.BELOW, R.id.x)) stands nowhere in the
    layout's own chain (each view below the one before): it stands below none, and the view below
    it stands below the one it stood below; else the code's rule may meet the chain (a view it puts
    below one that stands below it: circular dependencies)"""
    found, built = [], built_files()
    for rel in sorted(r for r in file_layouts if r in built):
        T = ties_of(rel)
        b, placed = T.b, {}
        if 'addRule' not in b:
            continue
        vars_ = {}   # variable -> (view id, layouts)
        for n, lit, pos, recv, ls in T.finds():
            v = re.search(r'(?<![\w.])(?:this\.)?(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.]+\)\s*)?[\w.()?!<>]*$', b[T.stmt_start(pos):pos])
            if v:
                vars_.setdefault(v.group(1), (n, ls or file_layouts[rel]))
        for n, v in re.findall(r'@BindView\(\s*(?:[\w.]*\.)?(\w+)\s*\)\s*(?:(?:public|protected|private|lateinit|internal|final)\s+)*(?:(?:var|val)\s+)?(?:[\w.]+\s+)?(\w+)\s*[;:]', b):
            vars_.setdefault(v, (n, file_layouts[rel]))
        for m in re.finditer(r'(?:(\w+)\s*[?!]*\.\s*)?\baddRule\(\s*(?:[\w.]*\.)?(\w+)\s*[,)]', b):
            if m.group(2) not in VERTICAL_RULES and not (m.group(2).isdigit() and int(m.group(2)) in VERTICAL_RULES.values()):
                continue
            if m.group(1):
                a = [x for x in re.finditer(r'(?<![\w.])' + m.group(1) + r'\s*(?::\s*[\w.<>?]+\s*)?=(?!=)\s*(?:\(\s*[\w.]+\s*\)\s*)?\(?\s*(\w+)\s*[?!]*\.\s*(?:getLayoutParams\(\)|layoutParams\b)', b[:m.start()])]
            else:   # (x.layoutParams ... .apply { addRule(...) })
                a = [x for x in re.finditer(r'(?<![\w.])(\w+)\s*[?!]*\.\s*layoutParams\b[^;{}]*?\.\s*(?:apply|also|run|let)\s*\{', b[:m.start()]) if T.close(x.end() - 1) > m.start()]
            if a and a[-1].group(1) in vars_:
                n, ls = vars_[a[-1].group(1)]
                for lay in ls:
                    placed.setdefault(lay, set()).add(n)
        for lay, ns in sorted(placed.items()):
            p = os.path.join(RES, 'layout', lay + '.xml')
            text = open(p, encoding='utf-8').read() if os.path.exists(p) else HAND_MARK
            if HAND_MARK in text:
                continue
            els, out = parse_layout(text), []
            for el in els:
                if el.name() not in ns or el.parent is None or (view_kind(el.parent.tag) or (None, None))[1] != 'relative':
                    continue
                above = el.get('android:layout_below')
                below = [c for c in el.parent.children if re.sub(r'^@\+?id/', '', c.get('android:layout_below') or '') == el.name()]
                if above is None and not below:
                    continue
                el.drop('android:layout_below')
                for c in below:
                    if above:
                        c.set('android:layout_below', above)
                    else:
                        c.drop('android:layout_below')
                out.append(el.name())
            if out:
                for el in sorted((e for e in els if e.changed), key=lambda e: e.span[0], reverse=True):
                    text = text[:el.span[0]] + el.render() + text[el.span[1]:]
                found.append('  layout/%s.xml: %s (%s)' % (lay, ', '.join(out), rel))
                if not DRY:
                    write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('views the code places by addRule standing in their layout\'s chain%s: %d' % (' (taken out of it)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

def base_class(rel, cls):
    """the base class a class of a file extends, as (its file, its name), or None"""
    c = next((c for c in ties_of(rel).classes if c[0] == cls), None)
    if not c:
        return None
    m = re.search(r'\bextends\s+([A-Z]\w*)', c[1]) if not rel.endswith('.kt') else \
        re.search(r'(?:^|[:,])\s*(?:[\w]+\.)*([A-Z]\w*)\s*(?:<[^(){}]*>)?\s*\(', re.sub(r'^\s*(?:<[^{]*?>)?\s*(?:[\w ]*constructor\s*)?\((?:[^()]|\([^()]*\))*\)', '', c[1]))
    f = m and class_file(m.group(1), rel)
    return (f, m.group(1)) if f else None

def base_prop(prop, rel, cls):
    """the type the base classes of a class declare a property of (SquareBaseFragment's
    feedRecyclerView: PageOffsetRefreshRecyclerView?), resolved in the base's file, or None"""
    for _ in range(8):
        b = base_class(rel, cls)
        if not b:
            return None
        rel, cls = b
        d = re.search(r'(?:var|val)\s+' + re.escape(prop) + r'\s*:\s*([A-Z][\w.]*)', ties_of(rel).body) or \
            re.search(r'\b([A-Z][\w.]*)(?:<[^<>]*>)?\s+' + re.escape(prop) + r'\s*[;=,)]', ties_of(rel).body)
        if d:
            return resolve_type(d.group(1), files[rel], ties_of(rel).pkg)
    return None

def check_base_props():
    """a view a subclass finds for a property its base class declares (ReissueSquareFragment's
    feedRecyclerView = view.findViewById(R.id.feedRecyclerView), SquareBaseFragment's
    feedRecyclerView: PageOffsetRefreshRecyclerView?) is of that property's type in the layouts that
    find stands in: a plain View or a view of a wider class there gets it"""
    want, found = collections.defaultdict(dict), []
    for rel in sorted(file_layouts):
        T = ties_of(rel)
        for n, lit, pos, recv, ls in T.finds():
            a = re.search(r'(?<![\w.])(?:this\.)?(\w+)\s*=(?!=)\s*(?:\([A-Z][\w.]*\)\s*)?[\w.()?!]*?' + FIND_CALL.pattern + r'(?:\w+\s*,\s*)?$', T.b[T.stmt_start(pos):pos])
            if not a or re.search(r'(?:var|val)\s+' + a.group(1) + r'\b|\b[A-Z][\w.]*(?:<[^<>]*>)?\s+' + a.group(1) + r'\s*[;=,)]', T.body):
                continue   # (a property of its own: its declaration tells)
            cls = T.class_at(pos)
            t = cls and base_prop(a.group(1), rel, cls[0])
            if t and tag_for(t) != 'View':
                for lay in ls or T.owner(pos) or set(file_layouts[rel]) - T.held():
                    want[lay][n] = t
    for lay in sorted(want):
        p = os.path.join(RES, 'layout', lay + '.xml')
        text = open(p, encoding='utf-8').read() if os.path.exists(p) else ''
        if HAND_MARK in text:
            continue
        bad = [el for el in parse_layout(text) if el.name() in want[lay] and (el.tag == 'View' or narrower(want[lay][el.name()], el.tag))]
        for el in sorted(bad, key=lambda e: -e.span[0]):
            if el.tag == 'View' and el.get('android:layout_height') == '24dp':   # (a placeholder line: sized anew as what it is)
                text = text[:el.span[0]] + text[el.span[0]:el.span[1]].replace('android:layout_height="24dp"', 'android:layout_height="wrap_content"') + text[el.span[1]:]
        tags = {el: tag_for(want[lay][el.name()]) for el in parse_layout(text) if el.name() in {b.name() for b in bad}}
        if tags:
            found.append('  layout/%s.xml: %s' % (lay, '; '.join('%s is a %s, its property a %s' % (el.name(), el.tag.rsplit('.', 1)[-1], t.rsplit('.', 1)[-1]) for el, t in tags.items())))
            if not DRY:
                mend_tags(lay, text, tags, [])
    if found:
        print('layouts whose views a subclass finds for a property of its base class, of another type%s: %d' % (' (mended)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

ROW_METHOD = re.compile(r'^(onCreateViewHolder|getView|getGroupView|getChildView|getDropDownView|newView)$')
def row_methods(T):
    """an adapter's methods that make its rows: those of the adapters' names given the list (a ViewGroup)"""
    return [m for m in T.methods if ROW_METHOD.match(m[0]) and re.search(r'\bViewGroup\??\s*(?:\w+\s*)?(?:,|$)', m[1])]

ROWS = set()   # the layouts adapter_rows found
def adapter_rows(names):
    """the layouts an adapter inflates as its rows in any other form (item_layouts): those named in
    its row methods (onCreateViewHolder, getView, ...: inflated with no parent or a parent of
    another name, handed to a holder that inflates them), and what a subclass's layout getter
    returns where its base adapter's row methods inflate that getter's layout
    (BaseRecyclerAdapter.getItemLayout: ThinkKeywordAdapter's, CartoonBookAdapter's rows)"""
    rows, getters = set(), set()
    def lays(T, a, b):
        return {n for s, e, t, n, _ in T.tokens if t == 'layout' and a <= s < b and n in names}
    for rel, text in files.items():
        if not re.search(r'\b(?:onCreateViewHolder|getView|getGroupView|getChildView|getDropDownView|newView)\s*\(', text):
            continue
        T = ties_of(rel)
        for name, params, ps, open_, close in row_methods(T):
            rows |= lays(T, open_, close)
            for g in re.findall(r'(?<![\w.])(\w*[lL]ayout\w*)\s*\(', T.b[open_:close]):
                if re.search(r'\babstract\s+(?:fun\s+|int\s+)' + g + r'\s*\(|\bopen\s+fun\s+' + g + r'\s*\(', T.b):
                    getters.add((rel, T.class_at(open_)[0] if T.class_at(open_) else None, g))
    for base, cls, g in getters:
        for rel, text in files.items():
            if not re.search(r'(?:\boverride\s+fun|\bint)\s+' + g + r'\s*\(', text):
                continue
            T, c = ties_of(rel), None
            for sub in T.classes:
                b = (rel, sub[0])
                for _ in range(8):
                    b = b and base_class(*b)
                    if b == (base, cls):
                        c = sub
                        break
                if not c:
                    continue
                for name, params, ps, open_, close in T.methods:
                    if name == g and c[3] <= open_ <= c[4]:
                        rows |= lays(T, open_, close)
                for m in re.finditer(r'\bfun\s+' + g + r'\s*\([^()]*\)\s*(?::\s*Int\s*)?=([^\n]*)', T.b[c[3]:c[4]]):
                    rows |= lays(T, c[3] + m.start(1), c[3] + m.end(1))
    ROWS.update(rows)
    return rows

def check_rows():
    """a layout an adapter inflates as a row (adapter_rows) wraps its height: a root as high as
    the list (match_parent) gets wrap_content, so each row is one item high"""
    found = []
    layout_context()
    for lay in sorted(ROWS):
        p = os.path.join(RES, 'layout', lay + '.xml')
        text = open(p, encoding='utf-8').read() if os.path.exists(p) else ''
        els = parse_layout(text) if HAND_MARK not in text else []
        if els and els[0].tag != 'merge' and els[0].get('android:layout_height') in ('match_parent', 'fill_parent'):
            found.append('  layout/%s.xml' % lay)
            a, b = els[0].span
            if not DRY:
                write('layout/%s.xml' % lay, text[:a] + re.sub(r'(android:layout_height=")(?:match|fill)_parent"', r'\1wrap_content"', text[a:b]) + text[b:])
    if found:
        print('row layouts as high as their list%s: %d' % (' (wrapped)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

VIS_USE = re.compile(r'\s*[?!]*\.\s*(?:setVisibility\(\s*((?:[^()]|\([^()]*\))*)\)|visibility\s*=(?!=)\s*([^\n;]*)|is(?:Visible|Invisible|Gone)\s*=(?!=)'
                     r'|(?:set)?(?:[Vv]isible|[Gg]one|[Ii]nvisible|show|hide)\w*\(|(?:apply|also|let|run)\s*\{)')
EVENT = re.compile(r'^(?:run|handleMessage|invoke|accept|call|on(?!Create|ViewCreated|Start|Resume|FinishInflate|AttachedToWindow|Bind|Measure|Layout|Draw|SizeChanged|Restore)[A-Z]\w*)$')
def visibility_uses(rel, b, v):
    """(shows, other visibility uses) of a variable in a file's code: each setVisibility it is given,
    or visibility = it is set to, VISIBLE in a callback (run, onSearch: an event) is a show; any
    other, a handing of it to a call, or a visibility written another way, is other"""
    shows = other = 0
    for m in re.finditer(r'(?<![\w.])(?:this\.)?' + re.escape(v) + r'\b(?!\s*\()', b):
        u = VIS_USE.match(b, m.end())
        if u:
            arg = (u.group(1) if u.group(1) is not None else u.group(2) or '').strip()
            meth = ties_of(rel).method_at(m.start()) if re.match(r'^(?:[\w.]*\.)?VISIBLE$', arg) else None
            if meth and EVENT.match(meth[0]):
                shows += 1
            else:
                other += 1
        elif re.match(r'\s*[,)]', b[m.end():]) and re.search(r'[(,]\s*$', b[:m.start()]):
            other += 1   # (handed on: what is done with it is not known here)
    return shows, other

def check_shown_only():
    """a view the code shows only on an event (every setVisibility or visibility = it is given, on the
    variable or ButterKnife field its find is put in, is VISIBLE, in a callback: CastDialog's error
    line, shown in the run() it posts when a search fails) starts hidden: in the layout of the tree
    the find of a file that shows it is tied to, such a view with no visibility of its own is gone.
    A view whose id the code names elsewhere than in a find, that it hides, shows in its setup,
    hands on or clicks is left as it is"""
    built, found, clicked = built_files(), [], clicked_ids()
    verdict, shown_in = {}, collections.defaultdict(set)   # id -> [shows, other]; file -> the ids it shows
    finds = re.compile(r'\b(?:findViewById|findRequiredView\w*|findOptionalView\w*)\s*(?:<[^<>()]*>)?\(\s*(?:\w+\s*,\s*)?[\w.]*\.(\w+)\s*(?=[,)])')
    for rel, raw in files.items():
        b = blank_strings(strip_comments(raw))
        at = {m.start(1): m for m in finds.finditer(b)}
        for m in re.finditer(r'(?<=\.)(\w+)\b', b):
            n = m.group(1)
            if not n[:1].islower() or not re.search(r'(?:\bR2?\.id|Ids?\d*)\.$', b[max(0, m.start() - 30):m.start()]):
                continue   # (only a view id: R.id.x, ViewIds.x)
            v = verdict.setdefault(n, [0, 0])
            f = at.get(m.start())
            if not f and re.search(r'@BindView\(\s*[\w.]*$', b[max(0, m.start() - 60):m.start()]):
                continue   # (bound: its binding's find counts)
            if not f:
                v[1] += 1   # (named elsewhere than in a find)
                continue
            end = b.find(')', f.end()) + 1
            direct = VIS_USE.match(b, end) if not re.match(r'\s*\)', b[end:]) else VIS_USE.match(b, end + re.match(r'\s*\)', b[end:]).end())
            var = re.search(r'(?<![\w.])(?:this\.)?(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.]+\)\s*)?[\w.()?!<>]*$', b[max(b.rfind(';', 0, f.start()), b.rfind('{', 0, f.start()), b.rfind('}', 0, f.start()), b.rfind('\n', 0, f.start())) + 1:f.start()])
            field = re.search(r"\"field '(\w+)'", strip_comments(raw)[f.end():f.end() + 120]) if rel.endswith('_ViewBinding.java') else None
            pre = re.sub(r'(?:\w+(?:\(\))?\s*[?!]*\.\s*)*$', '', b[max(0, f.start() - 200):f.start()])
            if direct or not var and not field and re.search(r'[(,]\s*(?:\([\w.]+\)\s*)?$', pre):
                v[1] += 1   # (used on its find, or the find handed on)
            host = rel[:-len('_ViewBinding.java')].split('$')[0] + '.java'
            for r2, name in ([(rel, var.group(1))] if var else []) + ([(host, field.group(1))] if field and host in files else []):
                text = b if r2 == rel else blank_strings(strip_comments(files[r2]))
                s, o = visibility_uses(r2, text, name)
                v[0] += s
                v[1] += o
                if s:
                    shown_in[r2].add(n)
                if len(re.findall(r'(?<![\w.])(?:this\.)?' + re.escape(name) + r'\s*=(?!=)', text)) > 1:
                    v[1] += 1   # (the variable is given other views too)
    for rel, raw in files.items():   # (a synthetic view is used by its id's name)
        if 'kotlinx.android.synthetic' in raw:
            b = blank_strings(strip_comments(raw))
            for n in set(re.findall(r'(?<![\w.])(\w+)\s*[?!]*\.', b)) & set(verdict):
                s, o = visibility_uses(rel, b, n)
                verdict[n][0] += s
                verdict[n][1] += o
    shown = {n for n, (s, o) in verdict.items() if s and not o} - clicked   # (a tap target stays in reach)
    for rel in sorted(r for r in file_layouts if r in built):
        T = ties_of(rel)
        for n, lit, pos, recv, ls in T.finds():
            if n not in shown or n not in shown_in[rel]:
                continue
            for lay in sorted(ls or (file_layouts[rel] if len(file_layouts[rel]) == 1 else ())):
                p = os.path.join(RES, 'layout', lay + '.xml')
                if not os.path.exists(p):
                    continue
                text = open(p, encoding='utf-8').read()
                if HAND_MARK in text or re.search(r'constraint_referenced_ids="[^"]*\b%s\b' % re.escape(n), text):
                    continue
                els = [el for el in parse_layout(text)[1:] if el.name() == n and el.get('android:visibility') is None]
                if not els:
                    continue
                found.append('  layout/%s.xml: %s' % (lay, n))
                for el in sorted(els, key=lambda e: e.span[0], reverse=True):
                    el.set('android:visibility', 'gone')
                    text = text[:el.span[0]] + el.render() + text[el.span[1]:]
                if not DRY:
                    write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('views the code only shows, standing shown%s: %d' % (' (start gone)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

VIS_BOX = re.compile(r'^(?:linearlayout|layout|ll|rl|fl|cl|lyt)(?:_([a-z]\w*)|([A-Z]\w*))$')
def check_visibility_boxes():
    """a container named for the views it holds (linearlayout_time, llTime: linearlayout/layout/ll/
    rl/fl/cl/lyt and X) that the code finds and shows or hides and never fills (no addView, no
    inflate into it), standing empty in a layout beside views named as X's parts (label_time,
    text_time) that the same code finds and never shows or hides itself, holds them: they move into
    it, in their order (a chain they stood in closes over them), so hiding it hides them"""
    found, built, done = [], built_files(), set()
    vis = r'(?:setVisibility\(|visibility\s*=(?!=)|is(?:Visible|Invisible|Gone)\s*=(?!=))'
    for rel in sorted(r for r in file_layouts if r in built):
        T = ties_of(rel)
        if not re.search(vis, T.b):
            continue
        fs = T.finds()
        names = {f[0] for f in fs}
        def use(n, what):
            """whether the code calls what on a view of id n: on its find, or on the variable it is put in"""
            for f in fs:
                if f[0] != n:
                    continue
                end = T.b.find(')', f[2]) + 1
                v = re.search(r'(?<![\w.])(?:this\.)?(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.]+\)\s*)?[\w.()?!<>]*$', T.b[T.stmt_start(f[2]):f[2]])
                if re.match(r'\s*(?:as\??\s+[\w.]+\s*)?\)?\s*[?!]*\.\s*' + what, T.b[end:]) or \
                        any(re.search(r'(?<![\w.])(?:this\.)?' + re.escape(x) + r'\s*[?!]*\.\s*' + what, T.b) for x in {n} | ({v.group(1)} if v else set())):
                    return True
            return False
        for n, lit, pos, recv, ls in fs:
            m = VIS_BOX.match(n)
            if not m or not use(n, vis) or use(n, r'(?:addView|removeAllViews)\(') or \
                    re.search(r'inflate\([^;]*,\s*(?:\w+\.)?' + re.escape(n) + r'\s*[,)]', T.b):
                continue
            x = m.group(1) or m.group(2)
            part = re.compile(r'^[a-z]{1,5}_' + re.escape(x) + '$' if m.group(1) else r'^[a-z]{1,5}' + re.escape(x) + '$')
            for lay in sorted(ls or file_layouts[rel]):
                p = os.path.join(RES, 'layout', lay + '.xml')
                if (lay, n) in done or not os.path.exists(p):
                    continue
                text = open(p, encoding='utf-8').read()
                el = next((e for e in parse_layout(text) if e.name() == n and not e.children and e.parent is not None), None)
                if HAND_MARK in text or not el:
                    continue
                kids = [c for c in el.parent.children if c is not el and c.selfclose and part.match(c.name()) and not VIS_BOX.match(c.name())
                        and c.name() in names and not use(c.name(), vis)]
                if not kids or any(re.match(r'android:layout_(below|above|align|to[A-Z]|center)', a) for c in kids + [el] for a, _ in c.attrs):
                    continue   # (placed beside each other by hand)
                done.add((lay, n))
                found.append('  layout/%s.xml: %s holds %s' % (lay, n, ', '.join(c.name() for c in kids)))
                ind = el.indent + '    '
                inner, cut = '', remove_els(text, kids)
                for c in kids:
                    c.attrs = [a for a in c.attrs if not a[0].startswith('app:layout_constraint')]
                    c.set('android:layout_width', 'wrap_content')
                    c.set('android:layout_height', 'wrap_content')
                    c.indent = ind
                    inner += ind + c.render() + '\n'
                text = cut
                el = next(e for e in parse_layout(text) if e.name() == n)
                if el.tag == 'View':
                    el.tag = 'LinearLayout'
                    el.set('android:orientation', 'vertical')
                if re.match(r'[1-9]\d*dp$', el.get('android:layout_height') or ''):
                    el.set('android:layout_height', 'wrap_content')   # (as high as its views)
                el.selfclose = False
                text = text[:el.span[0]] + el.render() + '\n' + inner + el.indent + '</%s>' % el.tag + text[el.span[1]:]
                if not DRY:
                    write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('containers the code shows and hides that stand empty beside their views%s: %d' % (' (given them)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

def clicked_ids():
    """the ids of the views the code clicks: a click listener on a find or on the variable or field it
    is put in, an @OnClick, a ButterKnife binding's click method"""
    clicked, field_of = set(), collections.defaultdict(set)
    for rel, raw in sorted(files.items()):
        b = strip_comments(raw)
        for n, f in re.findall(r'@BindView\(\s*[\w.]*\.(\w+)\s*\)\s*(?:(?:public|protected|private|lateinit|internal|final)\s+)*(?:(?:var|val)\s+)?(?:[\w.]+(?:<[^<>]*>)?\s+)?(\w+)\s*[;:]', b):
            field_of[(rel, f)].add(n)
        for f, n in re.findall(r'(?<![\w.])(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.]+\)\s*)?[\w.()?!]*findViewById(?:<[\w.]+>)?\(\s*[\w.]*\.(\w+)\s*\)', b):
            field_of[(rel, f)].add(n)
        for args in re.findall(r'@OnClick\(([^()]*)\)', b):
            clicked |= set(re.findall(r'[\w.]*\.(\w+)', args))
        clicked |= set(re.findall(r'findViewById(?:<[\w.]+>)?\(\s*[\w.]*\.(\w+)\s*\)\s*[?!]*\.\s*setOnClickListener', b))
        clicked |= set(re.findall(r'''findRequiredView\(\s*\w+\s*,\s*[\w.]*\.(\w+)\s*,\s*"[^"]*method '\w+'[^"]*"\s*\)''', b))
        for f in set(re.findall(r'(?<![\w.])(\w+)\s*[?!]*\.\s*setOnClickListener\b', b)):
            clicked |= field_of.get((rel, f), set()) | {f}
    return clicked

BUTTON_NAME = re.compile(r'^(?:btn|bt|button)(?:_([a-z]\w*)|([A-Z]\w*))$|^([a-z]\w*?)(?:_btn|_button|Btn|Button)$')
def button_word(name):
    """the word of a button's name (btnCancel: Cancel), None for one with no word in it (tvBtn)"""
    m = BUTTON_NAME.match(name)
    word = m and (m.group(1) or m.group(2) or m.group(3))
    return word if word and word.lower() not in ('tv', 'txt', 'text', 'iv', 'img', 'view', 'v') else None

def check_button_words():
    """a plain View named as a button (btnCancel, btn_ok, confirmBtn) that the code clicks (a click
    listener on its find or on the variable or field it is put in, an @OnClick or a ButterKnife
    binding's click method) shows a word: it becomes a TextView with its name's word, centred, as
    high as its word (48dp at least)"""
    found, clicked = [], clicked_ids()
    d = os.path.join(RES, 'layout')
    for fn in sorted(os.listdir(d)):
        lay = fn[:-4]
        text = open(os.path.join(d, fn), encoding='utf-8').read()
        if HAND_MARK in text:
            continue
        els = [el for el in parse_layout(text)[1:] if el.tag == 'View' and el.selfclose and button_word(el.name()) and el.name() in clicked]
        if not els:
            continue
        for el in sorted(els, key=lambda e: e.span[0], reverse=True):
            el.tag = 'TextView'
            el.changed = True
            el.set('android:layout_height', 'wrap_content')
            el.set('android:minHeight', '48dp')
            el.set('android:gravity', 'center')
            el.set('android:text', esc(text_of(button_word(el.name()))))
            text = text[:el.span[0]] + el.render() + text[el.span[1]:]
        found.append('  layout/%s.xml: %s' % (lay, ', '.join(el.name() for el in els)))
        if not DRY:
            write('layout/' + fn, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('plain views named as buttons that the code clicks%s: %d' % (' (given their word)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

def check_dialog_hosts():
    """a layout that a dialog's view class (named ...Dlg, ...Dialog or ...Alert) inflates into itself
    (a <merge>, as VipBookUnLockDialog's view_vip_book_unlock, or another root) is that dialog's
    layout, as one whose root is the dialog's class: its root (not a <merge>) and its texts and inputs
    that have no background get a white one, so they read as a card on the dim the dialog lays over
    the page, not over the page's own texts"""
    hosts, built, found = layout_context()['hosts'], built_files(), []
    for lay, host in sorted(hosts.items()):
        simple = host.rsplit('.', 1)[-1]
        rel = VIEW_CLASSES.get(host, (None, None, None))[2]
        if not re.search(r'(Dlg|Dialog|Alert)$', simple) or rel not in built or not re.search(
                r'inflate\(\s*(?:[\w.()]+,\s*)?[\w.]*\b%s\b\s*,\s*(?:this|%s\.this)\b' % (lay, simple), strip_comments(files[rel])):
            continue   # (a layout the class inflates elsewhere, as a list's row)
        p = os.path.join(RES, 'layout', lay + '.xml')
        text = open(p, encoding='utf-8').read() if os.path.exists(p) else HAND_MARK
        els = parse_layout(text) if HAND_MARK not in text else []
        if not els or re.search(r'(Dlg|Dialog|Alert)$', els[0].tag):
            continue   # (drawn by hand, or relayout gives it its card already)
        out = [el for el in els if el.get('android:background') is None and
               ((el is els[0] and el.tag != 'merge') or (view_kind(el.tag) or ('view',))[0] in ('text', 'edit'))]
        if not out:
            continue
        for el in sorted(out, key=lambda e: e.span[0], reverse=True):
            el.set('android:background', '#FFFFFFFF')
            text = text[:el.span[0]] + el.render() + text[el.span[1]:]
        found.append('  layout/%s.xml (%s): %s' % (lay, simple, ', '.join(el.name() or el.tag for el in out)))
        if not DRY:
            write('layout/%s.xml' % lay, text)
    if found:
        print('layouts a dialog inflates into itself, their texts given a card%s: %d' % (' (given)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

INDEX_FORMATS = {'String': 'string|reference', 'Text': 'string|reference', 'Float': 'float', 'Int': 'integer', 'Integer': 'integer',
                 'Boolean': 'boolean', 'Color': 'color|reference', 'ResourceId': 'reference', 'Drawable': 'reference'}
def check_indexed_styleables():
    """a styleable its view reads by index (ta.getString(4), as PCSettingItemView and SelectItem do)
    that declares no attribute declares one for each index up to the last it reads, named
    <styleable>_<letter of the index>_<the variable it is read into> (aapt orders a styleable's attributes by
    their ids, which it gives in the order of the names), in the format of its getter (an index not
    read stands as <styleable>_<letter>); a string read into a title, name or label that the view shows
    is set in the layouts holding the view, as check_styled_texts sets a text attribute"""
    layout_context()
    own = os.path.join(RES, 'values/gen_attrs.xml')
    x = open(own, encoding='utf-8').read() if os.path.exists(own) else ''
    shown, out, found = collections.defaultdict(list), x, []
    for fq, (sup, text, rel) in sorted(VIEW_CLASSES.items()):
        for m in re.finditer(r'(\w+)\s*(?::\s*TypedArray\??)?\s*=\s*[\w.()?!]*obtainStyledAttributes\(\s*[^,()]+,\s*(?:[\w.]*\.)?'
                             r'(?:R2?\.styleable|Styleable\w*)\.(\w+)\s*[,)]', text):
            sty = m.group(2)
            if sty not in styleables or styleables[sty] or '<declare-styleable name="%s">' % sty not in x:
                continue   # (a styleable of named attributes, or not this tool's)
            tas = [m.group(1)] + re.findall(r'\b%s\s*[?!]*\.let\s*\{\s*(\w+)\s*->' % m.group(1), text)
            reads = {}
            for v, getter, i in re.findall(r'(?:(\w+)\s*(?::\s*\w+)?\s*=\s*(?:\(\w+\)\s*)?)?\b(?:%s)\s*[?!]*\.\s*get(\w+)\(\s*(\d+)\s*[,)]'
                                           % '|'.join(tas), text):
                reads.setdefault(int(i), (v, getter))
            if not reads:
                continue
            names = []
            for i in range(max(reads) + 1):
                v, getter = reads.get(i, ('', ''))
                name = ('%s_%s_%s' % (snake(sty), chr(97 + i), snake(v))).strip('_')
                names.append((name, INDEX_FORMATS.get(getter, 'dimension|reference' if getter.startswith('Dimension') else 'reference')))
                if getter in ('String', 'Text') and re.search(r'title|name|label', v, re.I) and \
                        re.search(r'(?:\.text\s*=|setText\()\s*%s\b' % v, text):
                    shown[fq].append(name)
            block = '    <declare-styleable name="%s">\n%s    </declare-styleable>\n' % (
                sty, ''.join('        <attr name="%s" format="%s"/>\n' % a for a in names))
            out = re.sub(r'(?s)    <declare-styleable name="%s">.*?</declare-styleable>\n' % sty, lambda _: block, out)
            found.append('  %s (%s): %s' % (sty, fq.rsplit('.', 1)[-1], ', '.join(n for n, _ in names)))
    if out != x and want('styleable'):
        write('values/gen_attrs.xml', out)
    if found and out != x:
        print('styleables read by index, given their attributes: %d' % len(found), *found, sep='\n', file=sys.stderr)
    if shown:
        check_styled_texts(shown)

COMPOUND = ('Switch', 'SwitchCompat', 'SwitchMaterial', 'CheckBox', 'ToggleButton', 'RadioButton')
def check_group_views():
    """a constraintlayout Group that the code shows or hides (group_week_plan_empty_view.visibility =
    GONE) references the views that stand for it: those beside it that the files finding it find, whose
    ids hold each word of its id (less group and view), less a switch (the group follows its state);
    a vertical LinearLayout holding such a Group is a ConstraintLayout, which alone applies it"""
    built, found = built_files(), []
    words = lambda n: set(snake(n).split('_'))
    d = os.path.join(RES, 'layout')
    for fn in sorted(os.listdir(d)):
        lay = fn[:-4]
        text = open(os.path.join(d, fn), encoding='utf-8').read()
        if HAND_MARK in text or 'constraintlayout.widget.Group' not in text:
            continue
        els, edits, done = parse_layout(text), [], []
        for g in els:
            if not g.tag.endswith('.Group') or not g.name() or g.get('app:constraint_referenced_ids') is not None:
                continue
            users = [t for t in map(strip_comments, built.values()) if re.search(r'\b%s\b' % g.name(), t)]
            names = '|'.join([g.name()] + [v for t in users for v in re.findall(
                r'(\w+)\s*(?::\s*\w+)?\s*=\s*[^;\n]*findViewById[^;\n]*\b%s\b' % g.name(), t)])
            if not any(re.search(r'\b(?:%s)\b\)?\s*[?!]*\.\s*(?:visibility\s*=|setVisibility\(|is(?:Visible|Gone|Invisible)\s*=)' % names, t)
                       for t in users):
                continue
            refs_ = [c.name() for c in g.parent.children if c is not g and c.name() and words(g.name()) - {'group', 'view'} <= words(c.name())
                     and c.tag.rsplit('.', 1)[-1] not in COMPOUND and any(re.search(r'\b%s\b' % c.name(), t) for t in users)]
            if not refs_:
                continue
            g.set('app:constraint_referenced_ids', ','.join(refs_))
            done.append('%s: %s' % (g.name(), ', '.join(refs_)))
            if g.parent.tag == 'LinearLayout' and g.parent.get('android:orientation') in (None, 'vertical'):
                g.parent.tag = 'androidx.constraintlayout.widget.ConstraintLayout'
                g.parent.changed = True
                edits.append((g.parent.close[0], g.parent.close[1], '</androidx.constraintlayout.widget.ConstraintLayout>'))
                for c in g.parent.children:   # (a view that shared the room left is sized anew in the chain)
                    if c.get('android:layout_weight') is not None:
                        c.drop('android:layout_weight')
                        c.set('android:layout_height', 'match_parent')
        if not done:
            continue
        edits += [(el.span[0], el.span[1], el.render()) for el in els if el.changed]
        for s, e, new in sorted(edits, reverse=True):
            text = text[:s] + new + text[e:]
        found.append('  layout/%s.xml: %s' % (lay, '; '.join(done)))
        if not DRY:
            write('layout/' + fn, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('Groups the code shows or hides, given their views%s: %d' % (' (given)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

def check_handed_layouts():
    """a layout that one class hands to another that builds its content holds the views that class
    finds on the view it is given, each of the class the code casts it to: a builder's layout
    (builder.setLayoutRes(dlg_image) with builder.setChildViewListener(new ImageDialogViewBuilder(..)),
    in one method), the views of the listener's class; a default layout set on another class's
    object (BYDialogFragment.Builder: this.p.layoutRes = by_dialog, p a CommonDialogView.Builder),
    the views of that class's file (CommonDialogView). One a layout of the tree lacks is added to
    its root, in the order the class finds them, a text it clicks (a button) last; a root with no
    background gets a white one, a card on the dim the dialog lays over the page"""
    found, built, given = [], built_files(), collections.defaultdict(set)   # (file, class) -> layouts
    for rel in sorted(r for r in file_layouts if r in built):
        T = ties_of(rel)
        for s, lays in T.builders:
            m = T.method_at(s)
            for c in re.finditer(r'\.\s*set\w*Listener\(\s*(?:new\s+)?([A-Z]\w*)\s*\(', T.b[m[3]:m[4]] if m else ''):
                given[(class_file(c.group(1), rel), c.group(1))] |= lays
        for s, e, t, n, lit in T.tokens:
            f = t == 'layout' and re.search(r'(?<![\w.])(?:this\.)?(\w+)\.\w*[lL]ayout\w*\s*=\s*$', T.b[T.stmt_start(s):s])
            d = f and re.search(r'\b([A-Z][\w.]*)\s+%s\s*[;=]|\b%s\s*:\s*([A-Z][\w.]*)' % (f.group(1), f.group(1)), T.b)
            if d:
                cls = (d.group(1) or d.group(2)).split('.')[0]
                given[(class_file(cls, rel), cls)].add(n)
    for (hf, h), lays in sorted((k, v) for k, v in given.items() if k[0] in built):
        HT, hk = ties_of(hf), id_kinds(hf)
        clicked = {n for n, lit, pos, recv, hl in HT.finds() for v in re.findall(r'(\w+)\s*(?::[^=]*)?=[^=]*$', HT.b[HT.stmt_start(pos):pos])
                   if re.search(r'(?<![\w.])%s\s*[?!]*\.\s*setOnClickListener' % v, HT.b)}
        order = list(dict.fromkeys(n for n, lit, pos, recv, hl in HT.finds() if not hl))
        order.sort(key=lambda n: (view_kind(tag_for(hk[n][0])) or ('view',))[0] == 'text' and n in clicked)
        for lay in sorted(lays):
            p = os.path.join(RES, 'layout', lay + '.xml')
            text = open(p, encoding='utf-8').read() if os.path.exists(p) else HAND_MARK
            els = parse_layout(text) if HAND_MARK not in text else []
            missing = [n for n in order if n not in {el.name() for el in els}]
            if not els or els[0].selfclose or not missing:
                continue
            found.append('  layout/%s.xml: %s (%s)' % (lay, ', '.join(missing), h))
            if els[0].get('android:background') is None:
                els[0].set('android:background', '#FFFFFFFF')
                text = text[:els[0].span[0]] + els[0].render() + text[els[0].span[1]:]
                els = parse_layout(text)
            at = text.rfind('\n', 0, els[0].close[0]) + 1
            ind = els[0].children[0].indent if els[0].children else els[0].indent + '    '
            text = text[:at] + ''.join(view_xml(n, hk[n][0], ind) for n in missing) + text[at:]
            if not DRY:
                write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('layouts handed to a class that builds their content, lacking its views%s: %d' % (' (added)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)


NAV_WORDS = (('Publish', r'publish|upload'), ('Save', r'save|set|update|modify'), ('Rules', r'rule'), ('Help', r'help|web'))
def check_nav_words():
    """a screen whose code overrides onNavBarRightViewClick (BaseActivity hands it the click on its
    navBar's right view) with an action and sets no right text or image itself has a navBar whose
    right word (NavigationBar's nBarRightText, a string nav_bar_<word>) says what the override does,
    as its code names it (publish or upload: Publish; save, set, update or modify: Save; a rule
    page: Rules; another web page: Help); a layout lacking the bar gets it as its root's first view
    (a vertical LinearLayout's)"""
    found, strings = [], {}
    for rel in sorted(built_files()):
        T = ties_of(rel)
        m = next((m for m in T.methods if m[0] == 'onNavBarRightViewClick' and not m[1].strip()), None)
        words = m and ' '.join(re.findall(r'[A-Z]?[a-z]+', re.sub(r'\bsuper\.\w+\(\)', '', T.b[m[3]:m[4]]))).lower()
        word = words and next((w for w, r in NAV_WORDS if re.search(r'\b(?:%s)\b' % r, words)), None)
        r, chain = rel, []
        while r and r in files and r not in chain:
            chain.append(r)
            sm = re.search(r'\bclass\s+\w+[^{]*?(?:extends\s+|:\s*)([\w.]+)', strip_comments(files[r]))
            r = sm and class_file(sm.group(1).rsplit('.', 1)[-1], r)
        if not word or any(re.search(r'\.setRight(?:Text|Image\w*)\(', strip_comments(files[x])) for x in chain):
            continue
        name = 'nav_bar_' + word.lower()
        for lay in sorted(T.screen):
            p = os.path.join(RES, 'layout', lay + '.xml')
            text = open(p, encoding='utf-8').read() if os.path.exists(p) else HAND_MARK
            els = parse_layout(text) if HAND_MARK not in text else []
            bar = next((el for el in els if el.name() == 'navBar'), None)
            if not els or bar and (bar.get('app:nBarRightText') or bar.get('app:nBarRightImage')) or not bar and els[0].get('android:orientation') != 'vertical':
                continue
            if not bar:
                at = els[0].span[1] + 1
                text = text[:at] + view_xml('navBar', 'com.alvevel.business.widget.NavigationBar', els[0].children[0].indent if els[0].children else '    ') + text[at:]
                bar = next(el for el in parse_layout(text) if el.name() == 'navBar')
            bar.set('app:nBarRightText', '@string/' + name)
            text = text[:bar.span[0]] + bar.render() + text[bar.span[1]:]
            strings[name] = word
            found.append('  layout/%s.xml (%s): %s' % (lay, os.path.basename(rel).rsplit('.', 1)[0], word))
            if not DRY:
                write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    new = sorted(n for n in strings if not exists('string', n))
    if new and want('string'):
        write('values/gen_strings.xml', merge_values('values/gen_strings.xml', new, lambda n: '    <string name="%s">%s</string>\n' % (n, esc(strings[n]))))
        existing['string'] |= set(new)
    if found:
        print('screens whose nav bar right view has no word%s: %d' % (' (given one)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)


ERROR_VIEW = re.compile(r'no_?net|nonetwork|error|no_?data|offline', re.I)
def lift_error_views(text, names):
    """the page's views below its title bar stand in a FrameLayout that shares the room; the error
    views (names) leave the header's scroll view and lie over them, filling it, gone until shown; a
    scroll view left with views that need no scrolling is undone"""
    els = parse_layout(text)
    root = els[0]
    kids = [c for c in root.children if (view_kind(c.tag) or ('view',))[0] != 'helper']
    errs = [el for el in els[1:] if el.name() in names and el.parent.parent and el.parent.parent.tag == 'ScrollView' and el.parent.parent.parent is root]
    if not errs or root.tag != 'LinearLayout' or root.get('android:orientation') != 'vertical':
        return text
    while kids and rank(kids[0]) == 0:
        kids = kids[1:]
    sv = errs[0].parent.parent
    for el in errs:
        el.set('android:layout_height', 'match_parent')
        el.set('android:visibility', 'gone')
        if el.get('android:background') is None:
            el.set('android:background', '#FFFFFFFF')
        el.drop('android:minHeight')
    def chunk(el):
        return text[text.rfind('\n', 0, el.span[0]) + 1:(el.close or el.span)[1]]
    rest = [c for c in sv.children[0].children if c not in errs]
    ind = kids[0].indent
    out = []
    for c in kids:
        if c is not sv:
            out.append(chunk(c))
        elif rest and sum(tall(x) for x in rest) + 120 > SCREEN_DP:
            inner = sv.children[0]
            out += [text[text.rfind('\n', 0, sv.span[0]) + 1:inner.span[1]]] + [chunk(x) for x in rest]
            out.append(text[text.rfind('\n', 0, inner.close[0]) + 1:sv.close[1]])
        else:
            out += [chunk(x) for x in rest]
    over = [(el.indent + el.render() + text[el.span[1]:(el.close or el.span)[1]]) for el in errs]
    body = ('%s<FrameLayout\n%s    android:layout_width="match_parent"\n%s    android:layout_height="0dp"\n%s    android:layout_weight="1">\n'
            '%s<LinearLayout\n%s    android:layout_width="match_parent"\n%s    android:layout_height="match_parent"\n%s    android:orientation="vertical">\n'
            % ((ind,) * 8)) + '\n'.join(out) + '\n%s</LinearLayout>\n' % ind + '\n'.join(over) + '\n%s</FrameLayout>' % ind
    s = text.rfind('\n', 0, kids[0].span[0]) + 1
    return text[:s] + body + text[(kids[-1].close or kids[-1].span)[1]:]

def check_error_views():
    """a no-network, no-data or error view (its id or class says so) that the code shows (VISIBLE on
    the variable or field its find is put in) lies over the page below the title bar, gone until
    shown, not in the header's scroll view that scroll_if_tall gives a page with lists (where it
    stood below the fold): lift_error_views"""
    found, built = [], built_files()
    for rel in sorted(r for r in file_layouts if r in built):
        b = blank_strings(strip_comments(files[rel]))
        shown = set()
        for n in set(re.findall(r"(?:\bR2?\.id|Ids?\d*)\.(\w+)", b)):
            vs = set(re.findall(r'(?<![\w.])(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.]+\)\s*)?[\w.()?!]*findViewById(?:<[\w.]+>)?\(\s*[\w.]*\.%s\s*\)' % n, b))
            vs |= set(re.findall(r'@BindView\(\s*[\w.]*\.%s\s*\)\s*(?:(?:public|protected|private|lateinit|internal)\s+)*(?:(?:var|val)\s+)?(?:[\w.]+\s+)?(\w+)' % n, b))
            if any(re.search(r'(?<![\w.])(?:this\.)?%s\s*[?!]*\.\s*(?:setVisibility\(\s*(?:View\.)?VISIBLE\s*\)|visibility\s*=\s*(?:View\.)?VISIBLE\b|isVisible\s*=\s*true)' % v, b) for v in vs):
                shown.add(n)
        for lay in sorted(file_layouts[rel]):
            p = os.path.join(RES, 'layout', lay + '.xml')
            if not os.path.exists(p):
                continue
            text = open(p, encoding='utf-8').read()
            els = parse_layout(text) if HAND_MARK not in text else []
            names = {el.name() for el in els[1:] if el.name() in shown and (ERROR_VIEW.search(el.name()) or ERROR_VIEW.search(el.tag.rsplit('.', 1)[-1]))}
            new = lift_error_views(text, names) if names else text
            if new != text:
                found.append('  layout/%s.xml: %s' % (lay, ', '.join(sorted(names))))
                if not DRY:
                    write('layout/%s.xml' % lay, relayout(new, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('error views in a header scroll%s: %d' % (' (lie over the page)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)

def check_hidden_first():
    """a view a class hides only where it exists (hideX: if (v != null) v.setVisibility(INVISIBLE)),
    whose caller calls that before it shows the dialog or page (v.hideX(); ... v.showY(...): before
    its views exist, so the hide does nothing, as SpecialOfferDlg's time row) and which the class
    itself never calls, starts hidden as the method hides it, in the layouts of that class's file"""
    found, built = [], built_files()
    calls = '\n'.join(blank_strings(strip_comments(t)) for t in built.values())
    for rel in sorted(r for r in file_layouts if r in built):
        b = blank_strings(strip_comments(files[rel]))
        for m in re.finditer(r'\b(hide\w*)\s*\(\s*\)\s*\{\s*if\s*\(\s*(?:this\.)?(\w+)\s*!=\s*null\s*\)\s*\{?\s*(?:this\.)?\2\s*\.\s*setVisibility\(\s*(?:View\.)?(INVISIBLE|GONE)\s*\)', b):
            f = re.search(r'(?<![\w.])(?:this\.)?%s\s*=\s*(?:\([\w.]+\)\s*)?[\w.]*findViewById\(\s*[\w.]*\.(\w+)\s*\)' % m.group(2), b)
            if not f or len(re.findall(r'\b%s\s*\(' % m.group(1), b)) > 1 or \
                    not re.search(r'(?<![\w.])(\w+)\s*\.\s*%s\(\s*\)\s*;[^{}]*?(?<![\w.])\1\s*\.\s*show\w*\(' % m.group(1), calls):
                continue
            for lay in sorted(file_layouts[rel]):
                p = os.path.join(RES, 'layout', lay + '.xml')
                text = open(p, encoding='utf-8').read() if os.path.exists(p) else HAND_MARK
                els = [el for el in parse_layout(text)[1:] if el.name() == f.group(1) and el.get('android:visibility') is None] if HAND_MARK not in text else []
                for el in els[::-1]:
                    el.set('android:visibility', m.group(3).lower())
                    text = text[:el.span[0]] + el.render() + text[el.span[1]:]
                if els:
                    found.append('  layout/%s.xml: %s' % (lay, f.group(1)))
                    if not DRY:
                        write('layout/%s.xml' % lay, relayout(text, lay, LAYOUTS['hosts'].get(lay)))
    if found:
        print('views hidden before their views exist%s: %d' % (' (start hidden)' if not DRY else '', len(found)), *found, sep='\n', file=sys.stderr)


def gen_stubs():
    """a ViewStub whose inflated view the code casts ((VGVipPay) payStub.inflate()) inflates a layout
    of that class, gen_stub_<class>, holding the views the class finds on itself; in the layouts of
    the tree such a stub's placeholder (gen_empty_stub) gives way to it"""
    stubs = {}   # stub id -> class
    for rel, raw in sorted(built_files().items()):
        if '.inflate()' not in raw and '.inflate(\n' not in raw:
            continue
        T = None
        for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:this\.)?(\w+)\s*\.inflate\(\s*\)|(?<![\w.])(\w+)\s*[?!]*\.inflate\(\s*\)\s*as\??\s+([A-Z][\w.]*)', strip_comments(raw)):
            cls, var = (m.group(1), m.group(2)) if m.group(1) else (m.group(4), m.group(3))
            if tag_for(resolve_type(cls, raw, (pkg_re.search(raw) or [None, ''])[1])) in ('View', 'ViewStub'):
                continue
            T = T or ties_of(rel)
            for s, e, t, n, lit in T.tokens:
                if t == 'id' and (re.search(r'(?<![\w.])(?:this\.)?' + re.escape(var) + r'\s*=\s*(?:\([\w.]+\)\s*)?[\w.()]*findViewById(?:<[^<>]*>)?\(\s*$', T.b[max(0, s - 200):s])
                                  or re.match(r'\s*\)\s*(?:@\w+\s+)*(?:(?:public|protected|private|lateinit|internal)\s+)*(?:var\s+)?(?:ViewStub\s+)?' + re.escape(var) + r'\b', T.b[e:e + 120])
                                  and re.search(r'@BindView\(\s*$', T.b[max(0, s - 20):s])):
                    stubs[n] = resolve_type(cls, raw, T.pkg)
    for stub, cls in sorted(stubs.items()):
        lay = 'gen_stub_' + snake(cls.rsplit('.', 1)[-1])
        if not exists('layout', lay):
            hf = next((r for r in files if r.rsplit('.', 1)[0].replace('/', '.') == cls), None)
            ids = {}
            if hf:
                HT, hk = ties_of(hf), id_kinds(hf)
                for n, lit, pos, recv, hl in HT.finds():
                    if re.sub(r'^(?:[A-Z]\w*\.)?this\.?', '', recv) == '':
                        ids[n] = hk[n][0]
            root = tag_for(cls)
            write('layout/%s.xml' % lay, relayout('<?xml version="1.0" encoding="utf-8"?>\n'
                  '<%s xmlns:android="http://schemas.android.com/apk/res/android"\n'
                  '    android:layout_width="match_parent"\n'
                  '    android:layout_height="match_parent">\n' % root
                  + ''.join(view_xml(i, t) for i, t in sorted(ids.items())) + '</%s>\n' % root, lay))
            existing['layout'].add(lay)
        d = os.path.join(RES, 'layout')
        for fn in sorted(os.listdir(d)):
            text = open(os.path.join(d, fn), encoding='utf-8').read()
            if 'gen_empty_stub' not in text or stub not in text:
                continue
            els = [el for el in parse_layout(text) if el.tag == 'ViewStub' and el.name() == stub and el.get('android:layout') == '@layout/gen_empty_stub']
            for el in sorted(els, key=lambda e: e.span[0], reverse=True):
                el.set('android:layout', '@layout/' + lay)
                text = text[:el.span[0]] + el.render() + text[el.span[1]:]
            if els:
                print('layout/%s: stub %s inflates %s (its code casts it to %s)' % (fn, stub, lay, cls.rsplit('.', 1)[-1]), file=sys.stderr)
                write('layout/' + fn, text)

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
gen_numbered()
gen_values()
gen_string_texts()
gen_array_items()
gen_files()
gen_layouts()
gen_cast_roots()
if want('layout'):
    gen_stubs()
    check_self()
    check_holders()
    check_shared()
    check_backgrounds()
    check_ties()
    check_base_finds()
    check_layout_managers()
    check_click_boxes()
    check_inherited()
    check_styled_texts()
    check_placed_rules()
    check_base_props()
    check_rows()
    check_shown_only()
    check_visibility_boxes()
    check_button_words()
    check_dialog_hosts()
    check_indexed_styleables()
    check_group_views()
    check_handed_layouts()
    check_nav_words()
    check_error_views()
    check_hidden_first()
gen_assets()
if ONLY is None or 'public' in ONLY:
    gen_public()
print('written:', dict(written))
print('references:', {t: len(n) for t, n in refs.items()})
