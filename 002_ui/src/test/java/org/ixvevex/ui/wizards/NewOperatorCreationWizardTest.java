package org.ixvevex.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.ixvevex.engine.AbstractOperator;
import org.ixvevex.engine.DescriptorBuilder;
import org.ixvevex.engine.ElementFactory;
import org.ixvevex.engine.IElement;
import org.ixvevex.engine.IOperator;
import org.ixvevex.engine.OperatorDescriptor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NewOperatorCreationWizardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every kind's source compiles against the core, and its element has the port sizes its
     * descriptor states; the default package gives an unqualified bean class.
     */
    @Test
    public void generatedOperatorsCompileAndMatchTheirDescriptors() throws Exception {
        File src = tmp.newFolder("src");
        File out = tmp.newFolder("out");
        String core = new File(AbstractOperator.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        String[] kinds = NewOperatorCreationWizard.KINDS;
        for (int kind = 0; kind < kinds.length; kind++) {
            String pkg = kind == 0 ? "" : "a.b";
            String name = "Op" + kind;
            File dir = new File(src, pkg.replace('.', '/'));
            dir.mkdirs();
            File java = new File(dir, name + ".java");
            Files.write(java.toPath(), NewOperatorCreationWizard.operatorSource(pkg, name, kind).getBytes());
            assertEquals(kinds[kind], 0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                    "-cp", core, "-d", out.getPath(), java.getPath()));

            OperatorDescriptor descriptor = DescriptorBuilder.build(new ByteArrayInputStream(
                    NewOperatorCreationWizard.operatorDescriptor(pkg, name, kind).getBytes()));
            assertEquals(kind == 0 ? name : "a.b." + name, descriptor.getBeanClassName());
            try (URLClassLoader loader = new URLClassLoader(new java.net.URL[] {out.toURI().toURL()}, getClass().getClassLoader())) {
                Object operator = loader.loadClass(descriptor.getBeanClassName()).getDeclaredConstructor().newInstance();
                assertTrue(operator instanceof AbstractOperator);
                IElement element = ElementFactory.newElement((IOperator) operator);
                assertEquals(kinds[kind], descriptor.getInputSize(), element.incomingSize());
                assertEquals(kinds[kind], descriptor.getOutputSize(), element.outgoingSize());
            }
        }
    }
}
