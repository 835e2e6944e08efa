"""Writes each library's R class with only the symbols of its own R.txt and the ids of the app's.

Usage: library_r.py APP_R.txt OUT_DIR PACKAGE=LIBRARY_R.txt...
"""
import collections
import os
import sys


def read(path):
    symbols = collections.OrderedDict()
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def main(app_txt, out_dir, libraries):
    app = read(app_txt)
    wanted = collections.defaultdict(set)
    for item in libraries:
        package, path = item.split('=', 1)
        wanted[package].update(read(path).keys())
    for package, keys in wanted.items():
        by_type = collections.defaultdict(list)
        for key in app:
            if key in keys:
                by_type[key[0]].append(key)
        lines = ['package %s;' % package, '', 'public final class R {']
        for kind, names in by_type.items():
            lines.append('    public static final class %s {' % kind)
            for key in names:
                java_type, value = app[key]
                if java_type == 'int[]':
                    value = value.replace('{', '{ ').replace('}', ' }')
                lines.append('        public static final %s %s = %s;' % (java_type, key[1], value))
            lines.append('    }')
        lines.append('}')
        folder = os.path.join(out_dir, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, 'R.java'), 'w') as f:
            f.write('\n'.join(lines) + '\n')


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2], sys.argv[3:])
