/*
 * Tests OperatorDescriptor, the saved description of an operator bean, together with
 * DescriptorBuilder and DescriptorResolver, which read, locate, resolve and copy descriptors;
 * FloatArrayInitializer serves as the subject. The first test copies the compiled class into a
 * temporary class tree, introspects it, saves a .descriptor into a temporary source tree, loads it
 * back and checks validity against file times. The second builds a descriptor from a jar entry and
 * resolves it against the class loader, and the third covers the failure cases.
 */
package org.ixvevex.engine;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.xml.transform.TransformerException;

import org.ixvevex.core.GenotypeRepository;
import org.ixvevex.core.init.FloatArrayInitializer;
import org.ixvevex.util.SerializationException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OperatorDescriptorTest {

  /**
   * The package as a path, used both for directories and for jar entry names.
   */
  private static final String PKG = "org/ixvevex/core/init/";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void infoSaveLoadAndValidity() throws Exception {
    File classes = tmp.newFolder("classes");
    File src = tmp.newFolder("src");
    // The class file must sit under the package path below the class location, mirroring where the
    // descriptor is looked for.
    File classFile = new File(classes, PKG + "FloatArrayInitializer.class");
    new File(src, PKG).mkdirs();
    classFile.getParentFile().mkdirs();
    // getResource resolves relative to the class's package; Paths.get on its URI needs the class
    // to be a plain file on the test classpath.
    Files.copy(Paths.get(FloatArrayInitializer.class.getResource("FloatArrayInitializer.class").toURI()),
               classFile.toPath());

    OperatorDescriptor d = new OperatorDescriptor(FloatArrayInitializer.class);
    // info() prints to System.out, so output is captured and the original stream is restored in
    // finally, even if info throws.
    PrintStream stdout = System.out;
    ByteArrayOutputStream info = new ByteArrayOutputStream();
    System.setOut(new PrintStream(info, true));
    try {
      d.info();
    } finally {
      System.setOut(stdout);
    }
    assertTrue(info.toString(), info.toString().contains("arraySize <constrained/readable/writeable>"));
    assertTrue(info.toString().contains("required datatype: java.lang.Object"));

    // save() writes below the second location, the source tree, as the check of saved shows.
    d.setLocation(classes.toURI(), src.toURI());
    d.setCategory("init");
    d.setDatatype(GenotypeRepository.getID(float[].class));
    d.setInterface(0, 1);
    d.setVendor("ixvevex");
    d.getAttribute("arraySize").setDisplayName("Array size");
    d.save();
    File saved = new File(src, PKG + "FloatArrayInitializer.descriptor");
    assertTrue(saved.exists());

    OperatorDescriptor loaded = new OperatorDescriptor(FloatArrayInitializer.class);
    loaded.setLocation(classes.toURI(), src.toURI());
    loaded.load();
    assertEquals("init", loaded.getCategory());
    // setDatatype() stores the same name form as the constructors: Convert.toClassname
    assertEquals("float[]", loaded.getDatatypeName());
    assertEquals(0, loaded.getInputSize());
    assertEquals(1, loaded.getOutputSize());
    assertEquals("ixvevex", loaded.getVendor());
    // the loaded display name replaces the introspected one; the bean methods stay
    assertEquals("Array size", loaded.getAttribute("arraySize").getDisplayName());
    assertNotNull(loaded.getAttribute("arraySize").getWriteMethod());

    // assertSame checks identity: reading the saved file must give the very datatype instance the
    // repository holds for float[].
    assertSame(GenotypeRepository.getID(float[].class),
               DescriptorBuilder.build(saved.toURI()).getDatatype());

    // isValid compares file times: a class file older than the descriptor keeps it valid, a newer
    // one makes it stale; 10000 ms on either side leaves room for coarse file-system time stamps.
    classFile.setLastModified(saved.lastModified() - 10000);
    assertTrue(loaded.isValid());
    classFile.setLastModified(saved.lastModified() + 10000);
    assertFalse(loaded.isValid());
  }

  @Test
  public void templateFromJarIsResolvedAndCopied() throws Exception {
    // the file that ui/action/CreateDescriptorAction creates
    String template = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
      + "<operator beanClass=\"org.ixvevex.core.init.FloatArrayInitializer\" datatype=\"java.lang.Object\""
      + " category=\"misc\" displayName=\"FloatArrayInitializer\" expert=\"false\" hidden=\"false\""
      + " inputSize=\"0\" outputSize=\"0\" preferred=\"false\" shortDescription=\"no description available\""
      + " vendor=\"Vendor.example\">\n</operator>\n";
    File jar = tmp.newFile("ops.jar");
    // try-with-resources closes the jar, so the entry is complete before it is read.
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
      out.putNextEntry(new ZipEntry(PKG + "FloatArrayInitializer.descriptor"));
      out.write(template.getBytes("UTF-8"));
    }
    // The three-argument URI constructor yields a jar: URI of the form "jar:file:...!/" followed
    // by the entry path.
    URI uri = new URI("jar", jar.toURI() + "!/" + PKG + "FloatArrayInitializer.descriptor", null);

    OperatorDescriptor d = DescriptorBuilder.build(uri);
    assertEquals("FloatArrayInitializer", d.getName());
    // The template's datatype java.lang.Object maps to IDatatype.UNIVERSAL, the same instance the
    // repository returns for Object.
    assertSame(IDatatype.UNIVERSAL, d.getDatatype());
    assertSame(IDatatype.UNIVERSAL, GenotypeRepository.getID(Object.class));
    assertEquals("no description available", d.getShortDescription());
    // The template lists no properties, and building alone does not resolve the descriptor.
    assertFalse(d.iterateProperties().hasNext());
    assertFalse(d.isResolved());

    AttributeDescriptor size = new AttributeDescriptor("arraySize");
    size.setDisplayName("Array size");
    d.addAttribute(size);
    // "gone" matches no bean property, so resolve is expected to drop it.
    d.addAttribute(new AttributeDescriptor("gone"));
    // Resolving keeps the display name set on arraySize, adds its write method, and adds
    // introspected properties such as lowerBound that were not listed.
    DescriptorResolver.resolve(d, getClass().getClassLoader());
    assertTrue(d.isResolved());
    assertNull(d.getAttribute("gone"));
    assertEquals("Array size", d.getAttribute("arraySize").getDisplayName());
    assertNotNull(d.getAttribute("arraySize").getWriteMethod());
    assertNotNull(d.getAttribute("lowerBound"));

    // The copy must hold its own attribute objects while keeping their values and the resolved
    // state.
    OperatorDescriptor copy = DescriptorResolver.copy(d);
    assertNotSame(d.getAttribute("arraySize"), copy.getAttribute("arraySize"));
    assertEquals("Array size", copy.getAttribute("arraySize").getDisplayName());
    assertTrue(copy.isResolved());
  }

  @Test
  public void errors() throws Exception {
    File classes = tmp.newFolder("classes");
    OperatorDescriptor d = new OperatorDescriptor(FloatArrayInitializer.class);
    // No source location is given.
    d.setLocation(classes.toURI(), null);
    // no descriptor file: not valid, and nothing to locate
    assertNull(DescriptorResolver.locateDescriptor(d.getBeanClassName(), classes.toURI()));
    assertFalse(d.isValid());
    // the package directory under the class location does not exist
    try {
      d.save();
      fail();
    } catch (TransformerException expected) {
    }
    try {
      // A well-formed document whose root is algorithm instead of operator must be rejected with
      // SerializationException.
      DescriptorBuilder.build(new ByteArrayInputStream("<algorithm name=\"x\"/>".getBytes()));
      fail();
    } catch (SerializationException expected) {
    }
  }
}
