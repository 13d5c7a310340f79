// Android build step, run by gmavenplus at generate-sources: puts each AAR's classes.jar on the
// class paths, adds stubs/ as sources, and runs aapt to make R and the resource apk for Robolectric.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
def resDirs = []
def packages = []

project.artifacts.findAll { it.type == 'aar' }.each { aar ->
    def dir = new File(target, "aar/${aar.groupId}-${aar.artifactId}-${aar.version}")
    if (!dir.exists()) {
        def zip = new ZipFile(aar.file)
        zip.entries().findAll { !it.directory }.each { entry ->
            def out = new File(dir, entry.name)
            out.parentFile.mkdirs()
            out.withOutputStream { it << zip.getInputStream(entry) }
        }
        zip.close()
        // aapt v1 wants aapt2's <id name="x"/> written as <item type="id" name="x"/>.
        def res = new File(dir, 'res')
        if (res.exists()) {
            res.eachFileRecurse { file ->
                if (file.parentFile.name.startsWith('values') && file.name.endsWith('.xml')) {
                    file.text = file.text.replaceAll(/<id name=/, '<item type="id" name=')
                }
            }
        }
    }
    aar.file = new File(dir, 'classes.jar')
    aar.artifactHandler = jarHandler
    if (aar.scope in ['compile', 'runtime'] && new File(dir, 'res').exists()) {
        resDirs << new File(dir, 'res').path
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
               '-M', "${project.basedir}/src/main/AndroidManifest.xml",
               '-I', project.properties['android.jar'],
               '-S', "${project.basedir}/src/main/res"]
resDirs.each { command += ['-S', it] }
command += ['-J', rDir.path, '-F', apk.path, '--extra-packages', packages.unique().join(':')]
if (new ProcessBuilder(command*.toString()).inheritIO().start().waitFor() != 0) {
    throw new IllegalStateException('aapt failed: ' + command.join(' '))
}
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(project.basedir, 'stubs').path)

def testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = "android_resource_apk=${apk.absolutePath}\n"
