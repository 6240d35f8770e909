#!/usr/bin/env python3
"""Refreshes the two generated lists of the build from what compiles now:
- pom.xml's not-yet list (compiler <excludes> between NOT-YET-BEGIN/END): every file under src/main/java that
  does not compile together with the rest, found by dropping the files javac reports until none is left;
- the manifest's component list (between COMPONENTS-BEGIN/END) and its Application, from the compiled classes.
Run from the project root after `mvn -B -q generate-sources` (it needs target/aar and the R sources):
    python3 tools/build-lists.py
"""
import os, re, subprocess, sys

root = os.getcwd()
cp = subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=/dev/stdout'],
                    capture_output=True, text=True).stdout.strip()
cp = 'target/classes:' + ':'.join(p for p in cp.split(':') if p.endswith('.jar'))

src = []
for d in ['src/main/java', 'stubs/src', 'target/generated-sources/r']:
    for dirpath, _, files in os.walk(d):
        src += [os.path.join(dirpath, f) for f in files if f.endswith('.java')]
excluded = set()
while True:
    files = [f for f in src if f not in excluded]
    open('target/build-lists-srcs.txt', 'w').write('\n'.join(files))
    r = subprocess.run(['javac', '-proc:none', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '100000',
                        '-d', 'target/build-lists-classes', '-cp', cp, '@target/build-lists-srcs.txt'],
                       capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    if bad - {f for f in bad if f.startswith('src/main/java')}:
        sys.exit('errors outside src/main/java:\n' + r.stderr[:5000])
    if not bad:
        break
    excluded |= bad
notyet = sorted(f[len('src/main/java/'):] for f in excluded)

pom = open('pom.xml').read()
body = ''.join('            <exclude>%s</exclude>\n' % f for f in notyet)
pom = re.sub(r'(<!--NOT-YET-BEGIN-->\n).*?(\s*<!--NOT-YET-END-->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2),
             pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(notyet), 'files on the not-yet list')

compiled = [f for f in src if f.startswith('src/main/java') and f not in excluded]
open('target/build-lists-compiled.txt', 'w').write('\n'.join(compiled))
out = subprocess.run(['java', '-cp', cp.replace('target/classes', 'target/build-lists-classes:target/classes'),
                      'tools/Components.java', 'target/build-lists-compiled.txt'], capture_output=True, text=True).stdout

SKIP = {'com.cydatix.stl.mvp.MvpActivity', 'com.cydatix.base.BaseActivity', 'com.mz.mi.common_base.base.MzActivity'}
SPECIAL = {'com.mz.mi.ui.activity.SplashActivity': '''        <activity android:name="com.mz.mi.ui.activity.SplashActivity">
            <intent-filter>
                <action android:name="android.intent.action.MAIN" />
                <category android:name="android.intent.category.LAUNCHER" />
            </intent-filter>
            <intent-filter>
                <action android:name="android.intent.action.VIEW" />
                <category android:name="android.intent.category.DEFAULT" />
                <category android:name="android.intent.category.BROWSABLE" />
                <data android:scheme="mizlicai" />
            </intent-filter>
        </activity>''',
           # the page other apps open
           'com.mz.mi.ui.activity.MzExtendActivity': '        <activity android:name="com.mz.mi.ui.activity.MzExtendActivity" android:exported="true" />'}
lines, app = [], None
for l in out.splitlines():
    kind, name = l.split()
    if kind == 'application':
        app = name if name == 'com.mz.mi.MyApplication' else app
    elif name in SPECIAL:
        lines.append(SPECIAL[name])
    elif name not in SKIP and not (name.endswith('BaseActivity') and '.base.' in name):
        lines.append('        <%s android:name="%s" />' % (kind, name))
m = open('src/main/AndroidManifest.xml').read()
m = re.sub(r'(<!--COMPONENTS-BEGIN-->\n).*?(\s*<!--COMPONENTS-END-->)',
           lambda x: x.group(1) + ''.join(s + '\n' for s in sorted(lines)) + '        <!--COMPONENTS-END-->', m, flags=re.S)
m = re.sub(r'<application(\s+android:name="[^"]*")?', '<application' + ('\n        android:name="%s"' % app if app else ''), m, count=1)
open('src/main/AndroidManifest.xml', 'w').write(m)
print(len(lines), 'components in the manifest')
