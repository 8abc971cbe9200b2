#!/usr/bin/env python3
# Computes the closed set of sources that compile together (no -sourcepath, so a file that
# names a left-out file fails too), and writes the pom's <excludes> list from what is left out.
# Run from the project's root: python3 .ci/closure.py [--write]
import os, re, subprocess, sys, tempfile
ROOT = 'src/main/java'
# stand-ins for libraries no registry serves, compiled with the main code (see the pom)
STUBS = [os.path.join(d, f) for d, _, fs in os.walk('stubs/chrriis') for f in fs if f.endswith('.java')]
cp = open(sys.argv[sys.argv.index('--cp') + 1]).read().strip() if '--cp' in sys.argv else \
    subprocess.run(['mvn', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=/dev/stdout'],
                   capture_output=True, text=True).stdout.strip()
files = sorted(os.path.join(d, f)[len(ROOT) + 1:] for d, _, fs in os.walk(ROOT) for f in fs
               if f.endswith('.java') and f.count('.') == 1)
keep = set(files)
ERR = re.compile(r'^' + re.escape(ROOT) + r'/(\S+\.java):\d+: error:', re.M)
out = tempfile.mkdtemp()
while True:
    keep = {p for p in keep if os.path.exists(os.path.join(ROOT, p))}
    with open(out + '/files', 'w') as f:
        f.write('\n'.join([ROOT + '/' + p for p in sorted(keep)] + STUBS))
    r = subprocess.run(['javac', '--release', '11', '-nowarn', '-Xmaxerrs', '1000000', '-implicit:none',
                        '-encoding', 'UTF-8', '-d', out + '/classes', '-cp', cp, '@' + out + '/files'],
                       capture_output=True, text=True)
    bad = set(ERR.findall(r.stderr)) & keep
    print('%d files, %d with errors' % (len(keep), len(bad)), file=sys.stderr)
    if r.returncode == 0:
        break
    if not bad:
        retries = locals().get('retries', 0) + 1
        if retries < 5:  # a file changed under us (someone is editing): try again
            continue
        print(r.stderr[-3000:], file=sys.stderr)
        sys.exit(1)
    keep -= bad
# Maven passes -sourcepath, so a name in a kept file may also resolve to a left-out file (a class of
# the same package shadows an on-demand import). Drop the kept files that reach a left-out file.
PARSE = re.compile(r'\[parsing started DirectoryFileObject\[[^:\]]*:(\S+?\.java)\]\]')
retries = 0
while True:
    keep = {p for p in keep if os.path.exists(os.path.join(ROOT, p))}
    with open(out + '/files', 'w') as f:
        f.write('\n'.join([ROOT + '/' + p for p in sorted(keep)] + STUBS))
    r = subprocess.run(['javac', '--release', '11', '-nowarn', '-Xmaxerrs', '1000000', '-implicit:none', '-verbose',
                        '-encoding', 'UTF-8', '-d', out + '/classes', '-cp', cp, '-sourcepath', ROOT + ':stubs/chrriis', '@' + out + '/files'],
                       capture_output=True, text=True)
    implicit = set(PARSE.findall(r.stderr)) - keep
    bad = set(ERR.findall(r.stderr)) & keep
    for x in implicit:
        pkg, cls = os.path.dirname(x), os.path.basename(x)[:-5]
        dotted = pkg.replace('/', '.')
        word = re.compile(r'\b%s\b' % re.escape(cls))
        for k in keep:
            if k in bad:
                continue
            text = open(os.path.join(ROOT, k), errors='replace').read()
            if not word.search(text):
                continue
            if os.path.dirname(k) == pkg or (dotted + '.' + cls) in text or ('import ' + dotted + '.*') in text:
                bad.add(k)
    print('sourcepath check: %d files, %d reach left-out files or fail' % (len(keep), len(bad)), file=sys.stderr)
    if r.returncode == 0 and not implicit:
        break
    if not bad:
        retries += 1
        if retries < 5:
            continue
        print(r.stderr[-3000:], file=sys.stderr)
        sys.exit(1)
    keep -= bad
left = sorted(set(files) - keep)
# collapse whole left-out packages into one pattern
pkgs = {}
for p in files:
    pkgs.setdefault(os.path.dirname(p), []).append(p)
lines = []
for d in sorted(pkgs):
    out_here = [p for p in pkgs[d] if p not in keep]
    if out_here and len(out_here) == len(pkgs[d]):
        lines.append(d + '/*.java')
    else:
        lines += out_here
lines += [os.path.join(d, f)[len(ROOT) + 1:] for d, _, fs in os.walk(ROOT) for f in fs
          if f.endswith('.java') and f.count('.') > 1]
print('kept %d of %d' % (len(keep), len(files)), file=sys.stderr)
if '--kept' in sys.argv:
    open(sys.argv[sys.argv.index('--kept') + 1], 'w').write('\n'.join(sorted(keep)) + '\n')
if '--write' in sys.argv:
    pom = open('pom.xml').read()
    body = ''.join('            <exclude>%s</exclude>\n' % l for l in sorted(lines))
    pom = re.sub(r'(<excludes>\n).*?([ \t]*</excludes>)', lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
else:
    print('\n'.join(lines))
