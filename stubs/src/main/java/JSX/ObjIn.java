/*
 * Stand-in for the JSX library (Java Serialization to XML), which no registry serves.
 * Only the members ixvevex calls; the XML work is handed on to XStream.
 */
package JSX;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Reader;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

public class ObjIn {

  private final ObjectInputStream in;

  public ObjIn(Reader reader) throws IOException {

    XStream xstream = new XStream();
    xstream.addPermission(AnyTypePermission.ANY);
    in = xstream.createObjectInputStream(reader);
  }

  public Object readObject() throws IOException, ClassNotFoundException {

    return in.readObject();
  }
}
