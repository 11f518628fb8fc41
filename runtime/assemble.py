#!/usr/bin/env python3
"""Lays out a runnable Equinox install: plugins/<symbolic name>_<version>.jar for every OSGi bundle
among the collected jars, and configuration/config.ini listing them.
usage: assemble.py JARS_DIR INSTALL_DIR"""
import os, shutil, sys, zipfile

START = {"org.apache.felix.scr": "@2:start", "org.eclipse.core.runtime": "@start",
         "org.eclipse.equinox.common": "@2:start", "org.eclipse.equinox.event": "@2:start"}

def headers(jar):
    with zipfile.ZipFile(jar) as z:
        try:
            text = z.read("META-INF/MANIFEST.MF").decode("utf-8", "replace")
        except KeyError:
            return {}
    result, key = {}, None
    for line in text.replace("\r\n", "\n").split("\n"):
        if line.startswith(" ") and key:
            result[key] += line[1:]
        elif ":" in line:
            key, value = line.split(":", 1)
            result[key] = value.strip()
    return result

def main(jars, install):
    plugins = os.path.join(install, "plugins")
    shutil.rmtree(install, ignore_errors=True)
    os.makedirs(plugins)
    os.makedirs(os.path.join(install, "configuration"))
    bundles, framework = [], None
    for name in sorted(n for n in os.listdir(jars) if n.endswith(".jar")):
        h = headers(os.path.join(jars, name))
        if "Bundle-SymbolicName" not in h:
            continue
        bsn = h["Bundle-SymbolicName"].split(";")[0].strip()
        target = "%s_%s.jar" % (bsn, h.get("Bundle-Version", "0.0.0"))
        shutil.copy(os.path.join(jars, name), os.path.join(plugins, target))
        if bsn == "org.eclipse.osgi":
            framework = target
        elif bsn != "org.eclipse.equinox.launcher":
            bundles.append("reference\\:file\\:%s%s" % (target, START.get(bsn, "")))
    with open(os.path.join(install, "configuration", "config.ini"), "w") as f:
        f.write("osgi.bundles=%s\n" % ",".join(bundles))
        f.write("osgi.bundles.defaultStartLevel=4\n")
        f.write("osgi.framework=file\\:plugins/%s\n" % framework)
        f.write("eclipse.application=com.telvirel.areka.developer.application\n")
        f.write("osgi.instance.area.default=@user.home/areka-developer-workspace\n")
        f.write("eclipse.consoleLog=true\n")
        # the perspective is built anew at every start: the editor and object views can only be
        # created from a selection in the Explorer, so a restored layout cannot hold them
        f.write("clearPersistedState=true\n")

if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
