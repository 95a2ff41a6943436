#!/usr/bin/env python3
"""Resolve an Android (AAR + JAR) dependency graph the way Gradle would, with Maven as the
only network client, and write it out as flat, pinned Maven modules (a lock file).

Why: AndroidX POMs leave <type>aar</type> off many dependencies (Gradle reads the .module
metadata instead), and Kotlin-multiplatform roots (koin-core, lifecycle-viewmodel, ...) hold no
JVM classes of their own, so plain Maven either looks for jars that do not exist or puts empty
metadata jars on the class path. Here we read Gradle module metadata (.module, falling back to
the POM), pick the Android (else JVM) variant of each module, follow `available-at` redirects,
apply dependency constraints and platforms (BOMs), and take the highest requested version of
each module, as Gradle does.

Input  : tools/aar-deps.txt (syntax at its top)
Output : pom.xml, between its GENERATED markers: every artifact, flat, exclusions *:*
         (test-only ones in test scope), and the AARs to unpack
         tools/aars-main.txt, tools/aars-test.txt  AARs, dependencies before dependents
                                    (resource overlay order for aapt2)
         tools/versions.txt         every resolved module, for review
Run it only when aar-deps.txt changes; commit the outputs. Needs python3 and mvn.
"""
import json, os, re, subprocess, sys, tempfile, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = os.environ.get("M2_REPO", os.path.expanduser("~/.m2/repository"))
DEP_PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1"
MAX_COMPILE_SDK = 35                         # android-all 15 is our compile SDK

# ----------------------------------------------------------------------------- versions
_QUAL = {"snapshot": -1, "dev": 0, "alpha": 1, "a": 1, "beta": 2, "b": 2, "milestone": 3,
         "m": 3, "rc": 4, "cr": 4, "": 6, "final": 6, "ga": 6, "release": 6, "sp": 7}

def vkey(v):
    key = []
    for p in re.findall(r"\d+|[a-zA-Z]+", v):
        key.append((1, int(p), "") if p.isdigit() else (0, _QUAL.get(p.lower(), 5), p.lower()))
    key.append((0, 6, ""))       # 1.0 > 1.0-rc01
    return key

def vmax(vs):
    return max(vs, key=vkey)

def norm_version(v):
    if v is None:
        return None
    v = v.strip()
    m = re.fullmatch(r"\[([^,\]]+)\]", v)
    if m:
        return m.group(1)
    m = re.fullmatch(r"[\[\(]([^,]*),([^\]\)]*)[\]\)]", v)
    if m:                         # a range: take its lower bound (else its upper)
        return (m.group(1) or m.group(2)).strip()
    return v or None

# ----------------------------------------------------------------------------- local repo
CLASSIFIER = {}  # (g, a, v) -> classifier of its file, for modules published only with one
                 # (react-android: -release / -debug AARs)

def gpath(g, a, v, ext):
    cl = CLASSIFIER.get((g, a, v)) if ext in ("aar", "jar") else None
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}-{cl}.{ext}" if cl else f"{a}-{v}.{ext}")

def classifier_tag(g, a, v, ext):
    cl = CLASSIFIER.get((g, a, v)) if ext in ("aar", "jar") else None
    return f"<classifier>{cl}</classifier>" if cl else ""

FAILED = set()   # (g, a, v, ext) that the registry does not serve

class Missing(Exception):
    def __init__(self, items):
        self.items = set(items)

def need(g, a, v, ext):
    """Path of a local file, or raise Missing so the caller fetches it in the next batch.
    None if the registry does not have it."""
    p = gpath(g, a, v, ext)
    if os.path.exists(p):
        return p
    if (g, a, v, ext) in FAILED:
        return None
    raise Missing({(g, a, v, ext)})

def mvn_fetch(items):
    """One Maven run that downloads all of `items` ((g, a, v, ext)), without transitives."""
    items = sorted(i for i in set(items) if i not in FAILED and not os.path.exists(gpath(*i)))
    if not items:
        return
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>[{v}]</version>"
        f"<type>{ext}</type>{classifier_tag(g, a, v, ext)}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        f"</exclusion></exclusions></dependency>" for g, a, v, ext in items)
    pom = ("<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
           "<groupId>tmp</groupId><artifactId>fetch</artifactId><version>1</version>"
           f"<packaging>pom</packaging><dependencies>{deps}</dependencies></project>")
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write(pom)
        print(f"  mvn: fetching {len(items)} file(s)", file=sys.stderr)
        subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"),
                        f"{DEP_PLUGIN}:resolve"], stdout=subprocess.DEVNULL,
                       stderr=subprocess.DEVNULL)
    for i in items:
        if not os.path.exists(gpath(*i)):
            FAILED.add(i)

# ----------------------------------------------------------------------------- POM model
def strip_ns(el):
    for e in el.iter():
        if isinstance(e.tag, str) and "}" in e.tag:
            e.tag = e.tag.split("}", 1)[1]
    return el

_XML = {}

def pom_xml(g, a, v):
    path = need(g, a, v, "pom")
    if path is None:
        return None, None
    if path not in _XML:
        text = open(path, encoding="utf-8", errors="replace").read()
        _XML[path] = (strip_ns(ET.fromstring(text.encode("utf-8"))), text)
    return _XML[path]

def pom_model(g, a, v):
    """(props, managed{(g,a): v}, deps, root, text) with parents and imports applied."""
    root, text = pom_xml(g, a, v)
    if root is None:
        return None
    props, managed = {}, {}
    par = root.find("parent")
    if par is not None:
        pm = pom_model(par.findtext("groupId").strip(), par.findtext("artifactId").strip(),
                       par.findtext("version").strip())
        if pm:
            props.update(pm[0])
            managed.update(pm[1])
    pe = root.find("properties")
    for el in (list(pe) if pe is not None else []):
        if isinstance(el.tag, str):
            props[el.tag] = (el.text or "").strip()
    props.update({"project.version": v, "version": v, "pom.version": v,
                  "project.groupId": g, "project.artifactId": a})

    def interp(s):
        if s is None:
            return None
        s = s.strip()
        for _ in range(10):
            n = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
            if n == s:
                break
            s = n
        return s

    for d in root.findall("dependencyManagement/dependencies/dependency"):
        dg, da = interp(d.findtext("groupId")), interp(d.findtext("artifactId"))
        dv = norm_version(interp(d.findtext("version")))
        if (d.findtext("scope") or "").strip() == "import":
            bm = pom_model(dg, da, dv)
            for k, bv in (bm[1].items() if bm else ()):
                managed.setdefault(k, bv)
        else:
            managed[(dg, da)] = dv
    deps = []
    for d in root.findall("dependencies/dependency"):
        dg, da = interp(d.findtext("groupId")), interp(d.findtext("artifactId"))
        deps.append(dict(
            g=dg, a=da,
            v=norm_version(interp(d.findtext("version"))) or managed.get((dg, da)),
            scope=interp(d.findtext("scope")) or "compile",
            optional=(interp(d.findtext("optional")) or "false") == "true",
            type=interp(d.findtext("type")) or None,
            excl={(interp(e.findtext("groupId")), interp(e.findtext("artifactId")))
                  for e in d.findall("exclusions/exclusion")}))
    return props, managed, deps, root, text

# ----------------------------------------------------------------------------- descriptors
class Desc:
    """What one module version contributes: dependencies, constraints, platforms, its file."""
    def __init__(self):
        self.deps = []          # (g, a, v, excl:set)
        self.constraints = []   # (g, a, v)
        self.platforms = []     # (g, a, v)   BOM-like: their constraints apply
        self.redirect = None    # (g, a, v)   the module that really holds the classes
        self.ext = None         # 'aar' | 'jar' | None (no file of its own)

def pick_variant(variants):
    best = None
    for var in variants:
        at = var.get("attributes", {})
        if at.get("org.gradle.usage") != "java-runtime":
            continue
        if at.get("org.gradle.category", "library") != "library":
            continue          # sources, javadoc, platforms
        plat = at.get("org.jetbrains.kotlin.platform.type")
        env = at.get("org.gradle.jvm.environment")
        score = 0
        if plat == "androidJvm" or env == "android":
            score = 30
        elif plat == "jvm" or env == "standard-jvm":
            score = 20
        elif plat is None:
            score = 10        # a plain Java/Android library
        else:
            continue          # js, native, wasm
        if at.get("com.android.build.api.attributes.BuildTypeAttr") == "debug":
            score -= 1
        if best is None or score > best[0]:
            best = (score, var)
    return best[1] if best else None

def version_of(spec):
    if not spec:
        return None
    return spec.get("strictly") or spec.get("requires") or spec.get("prefers")

_DESC = {}

def describe(g, a, v):
    key = (g, a, v)
    if key in _DESC:
        return _DESC[key]
    d = Desc()
    pm = pom_model(g, a, v)          # may raise Missing
    if pm is None:
        _DESC[key] = None
        return None
    props, managed, pdeps, root, text = pm
    meta = None
    if "published-with-gradle-metadata" in text:
        mp = need(g, a, v, "module")
        if mp:
            meta = json.load(open(mp))
    var = pick_variant(meta.get("variants", [])) if meta else None
    if var is not None:
        if var.get("available-at"):
            w = var["available-at"]
            d.redirect = (w["group"], w["module"], w["version"])
        else:
            for f in var.get("files", []):
                ext = f["name"].rsplit(".", 1)[-1]
                if ext in ("aar", "jar"):
                    d.ext = ext
                    base = f"{a}-{v}-"
                    if f["name"].startswith(base):
                        CLASSIFIER[key] = f["name"][len(base):-len(ext) - 1]
            for dep in var.get("dependencies", []):
                dv = version_of(dep.get("version"))
                cat = dep.get("attributes", {}).get("org.gradle.category")
                if cat in ("platform", "enforced-platform"):
                    if dv:
                        d.platforms.append((dep["group"], dep["module"], dv))
                    continue
                excl = {(e.get("group", "*"), e.get("module", "*"))
                        for e in dep.get("excludes", [])}
                d.deps.append((dep["group"], dep["module"], dv, excl))
            for c in var.get("dependencyConstraints", []):
                cv = version_of(c.get("version"))
                if cv:
                    d.constraints.append((c["group"], c["module"], cv))
    else:                             # a plain Maven POM
        pk = (root.findtext("packaging") or "jar").strip()
        d.ext = {"aar": "aar", "pom": None}.get(pk, "jar")
        for dep in pdeps:
            if dep["optional"] or dep["scope"] not in ("compile", "runtime"):
                continue
            d.deps.append((dep["g"], dep["a"], dep["v"], dep["excl"]))
        if meta is None and "published-with-gradle-metadata" in text:
            # Gradle module metadata missing: AndroidX writes constraints as dependencyManagement
            d.constraints = [(k[0], k[1], mv) for k, mv in managed.items() if mv]
    _DESC[key] = d
    return d

def platform_constraints(g, a, v):
    """Constraints a platform/BOM imposes: its .module constraints, else its POM's
    dependencyManagement."""
    d = describe(g, a, v)
    out = list(d.constraints) if d else []
    if not out:
        pm = pom_model(g, a, v)
        if pm:
            out = [(k[0], k[1], mv) for k, mv in pm[1].items() if mv]
    return out

# ----------------------------------------------------------------------------- input
def read_input(path):
    cfg = dict(roots=[], boms=[], force={}, drop=set(), align=[])
    for ln in open(path):
        ln = ln.split("#", 1)[0].strip()
        if not ln:
            continue
        kind, coord = ln.split()
        p = coord.split(":")
        if kind == "bom":
            cfg["boms"].append(tuple(p))
        elif kind in ("main", "test"):
            cfg["roots"].append((kind, p[0], p[1], p[2] if len(p) > 2 else None))
        elif kind == "force":
            cfg["force"][(p[0], p[1])] = p[2]
        elif kind == "drop":
            cfg["drop"].add((p[0], p[1]))
        elif kind == "align":
            cfg["align"].append((p[0], p[1].rstrip("*")))
        else:
            sys.exit(f"unknown line kind: {kind}")
    return cfg

def excluded(ga, excl):
    return any(eg in ("*", ga[0]) and ea in ("*", ga[1]) for eg, ea in excl)

# ----------------------------------------------------------------------------- resolve
def with_fetch(fn, *args):
    """Run fn, fetching whatever files it turns out to need, in batches."""
    while True:
        try:
            return fn(*args)
        except Missing as m:
            before = set(FAILED)
            mvn_fetch(m.items)
            if m.items <= before:
                raise

def resolve(cfg):
    bom_c = {}
    for bg, ba, bv in cfg["boms"]:
        for cg, ca, cv in with_fetch(platform_constraints, bg, ba, bv):
            bom_c[(cg, ca)] = cv
    roots = []
    for kind, g, a, v in cfg["roots"]:
        v = v or bom_c.get((g, a))
        if not v:
            sys.exit(f"no version for {g}:{a} (not in a BOM)")
        roots.append((kind, g, a, v))
    force, drop = cfg["force"], cfg["drop"]

    selected = {}
    for _round in range(100):
        requests, edges, kinds, present = {}, {}, {}, set()
        constraints = {k: {v} for k, v in bom_c.items()}
        missing = set()
        for kind, g, a, v in roots:
            requests.setdefault((g, a), set()).add(v)
        stack = [((g, a), kind, frozenset()) for kind, g, a, v in roots]
        visited = set()
        while stack:
            ga, kind, excl = stack.pop()
            if ga in drop:
                continue
            present.add(ga)
            kinds.setdefault(ga, set()).add(kind)
            if (ga, kind, excl) in visited:
                continue
            visited.add((ga, kind, excl))
            v = force.get(ga) or selected.get(ga) or vmax(requests[ga])
            try:
                d = describe(ga[0], ga[1], v)
                if d is None:
                    continue      # POM not served: fine while another version wins
                pcs = [c for p in d.platforms for c in platform_constraints(*p)]
            except Missing as m:
                missing |= m.items
                continue
            for cg, ca, cv in d.constraints + pcs:
                constraints.setdefault((cg, ca), set()).add(cv)
            children = list(d.deps)
            if d.redirect:
                children.append((d.redirect[0], d.redirect[1], d.redirect[2], set()))
            for cg, ca, cv, cex in children:
                cga = (cg, ca)
                if cga in drop or excluded(cga, excl):
                    continue
                cv = cv or constraints.get(cga) and vmax(constraints[cga])
                if not cv:
                    print(f"  warn: {ga} -> {cga} has no version; skipped", file=sys.stderr)
                    continue
                requests.setdefault(cga, set()).add(cv)
                edges.setdefault(ga, set()).add(cga)
                stack.append((cga, kind, frozenset(excl | cex)))
        if missing:
            mvn_fetch(missing)
            continue
        new = {}
        for ga in present:
            new[ga] = force.get(ga) or vmax(requests.get(ga, set()) | constraints.get(ga, set()))
        for ag, prefix in cfg["align"]:
            members = [ga for ga in new if ga[0] == ag and ga[1].startswith(prefix)]
            if members:
                top = vmax([new[ga] for ga in members])
                for ga in members:
                    new[ga] = force.get(ga) or top
        if new == selected:
            bad = [f"{g}:{a}:{v}" for (g, a), v in selected.items() if describe(g, a, v) is None]
            if bad:
                sys.exit("selected versions the registry does not serve: " + ", ".join(bad))
            return selected, edges, kinds
        selected = new
    sys.exit("no fixpoint after 100 rounds")

def topo(nodes, edges):
    out, seen = [], set()
    def visit(n):
        if n in seen:
            return
        seen.add(n)
        for c in sorted(edges.get(n, ())):
            visit(c)
        if n in nodes:
            out.append(n)
    for n in sorted(nodes):
        visit(n)
    return out

# ----------------------------------------------------------------------------- output
def dep_line(ga, v, k, scope):
    t = ("<type>aar</type>" if k == "aar" else "") + classifier_tag(ga[0], ga[1], v, k)
    s = "<scope>test</scope>" if scope == "test" else ""
    return (f"    <dependency><groupId>{ga[0]}</groupId><artifactId>{ga[1]}</artifactId>"
            f"<version>{v}</version>{t}{s}<exclusions><exclusion><groupId>*</groupId>"
            f"<artifactId>*</artifactId></exclusion></exclusions></dependency>")

def unzip_line(ga, v, out="out"):
    src = os.path.relpath(gpath(ga[0], ga[1], v, "aar"), M2).replace(os.sep, "/")
    return (f"                <unzip src=\"${{in}}/{src}\" dest=\"${{{out}}}/{ga[0]}/{ga[1]}\">"
            f"<patternset refid=\"aar\"/></unzip>")

def replace_between(text, tag, body):
    a, b = f"<!-- BEGIN {tag} -->", f"<!-- END {tag} -->"
    i, j = text.index(a), text.index(b)
    indent = text[text.rindex("\n", 0, j) + 1:j]
    return text[:i + len(a)] + "\n" + body + ("\n" if body else "") + indent + text[j:]

def write_pom(main_order, test_order, arts):
    """Rewrites the generated parts of the root pom.xml: the dependency list and the AARs to
    unpack (main AARs' classes go to target/classes, test-only ones' to target/test-classes)."""
    deps = [dep_line(ga, *arts[ga], "main") for ga in main_order]
    deps += [dep_line(ga, *arts[ga], "test") for ga in test_order]
    unz_main = [unzip_line(ga, arts[ga][0]) for ga in main_order if arts[ga][1] == "aar"]
    unz_test = [unzip_line(ga, arts[ga][0], "tout") for ga in test_order if arts[ga][1] == "aar"]
    path = os.path.join(ROOT, "pom.xml")
    text = open(path).read()
    text = replace_between(text, "generated dependencies", "\n".join(deps))
    text = replace_between(text, "generated main aars", "\n".join(unz_main))
    text = replace_between(text, "generated test aars", "\n".join(unz_test))
    with open(path, "w") as f:
        f.write(text)

def main():
    cfg = read_input(os.path.join(ROOT, "tools", "aar-deps.txt"))
    selected, edges, kinds = resolve(cfg)
    want = {}
    for ga, v in selected.items():
        d = describe(ga[0], ga[1], v)
        if d.ext and not d.redirect:
            want[ga] = (v, d.ext)
    mvn_fetch((ga[0], ga[1], v, k) for ga, (v, k) in want.items())
    arts = {ga: vk for ga, vk in want.items() if (ga[0], ga[1], vk[0], vk[1]) not in FAILED}
    lost = sorted(f"{g}:{a}:{v}.{k}" for (g, a), (v, k) in want.items() if (g, a) not in arts)
    if lost:
        sys.exit("the registry does not serve: " + ", ".join(lost))
    main_set = {ga for ga in arts if "main" in kinds.get(ga, ())}
    test_set = set(arts) - main_set
    print(f"resolved {len(arts)} artifacts: {len(main_set)} main, {len(test_set)} test-only; "
          f"{sum(1 for x in arts.values() if x[1] == 'aar')} AARs", file=sys.stderr)
    for ga, (v, k) in sorted(arts.items()):
        if k != "aar":
            continue
        with zipfile.ZipFile(gpath(ga[0], ga[1], v, "aar")) as z:
            n = "META-INF/com/android/build/gradle/aar-metadata.properties"
            if n in z.namelist():
                m = re.search(r"minCompileSdk=(\d+)", z.read(n).decode())
                if m and int(m.group(1)) > MAX_COMPILE_SDK:
                    print(f"  WARNING {ga[0]}:{ga[1]}:{v} wants compileSdk {m.group(1)}",
                          file=sys.stderr)
    order = topo(main_set, edges)
    test_order = topo(test_set, edges)
    write_pom(order, test_order, arts)
    for name, nodes in (("aars-main.txt", order), ("aars-test.txt", test_order)):
        with open(os.path.join(ROOT, "tools", name), "w") as f:
            f.write("# GENERATED by tools/resolve_aars.py: AARs, dependencies first\n")
            for ga in nodes:
                if arts[ga][1] == "aar":
                    f.write(f"{ga[0]}:{ga[1]}:{arts[ga][0]}\n")
    with open(os.path.join(ROOT, "tools", "versions.txt"), "w") as f:
        f.write("# GENERATED by tools/resolve_aars.py: every resolved module\n")
        for ga in sorted(arts):
            v, k = arts[ga]
            f.write(f"{ga[0]}:{ga[1]}:{v}:{k}:{'main' if ga in main_set else 'test'}\n")

if __name__ == "__main__":
    main()
