/*
 * Stand-in for the JSX library (Java Serialization to XML), which no registry serves.
 * Only the members ixvevex calls; the XML work is handed on to XStream.
 */
package JSX;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import com.thoughtworks.xstream.XStream;

public class ObjOut {

  private final ObjectOutputStream out;

  public ObjOut(OutputStream stream) throws IOException {

    out = new XStream().createObjectOutputStream(stream);
  }

  public void writeObject(Object object) throws IOException {

    out.writeObject(object);
  }

  public void close() throws IOException {

    out.close();
  }
}
