/*
 * Parses an XML algorithm document with the JDK DOM parser and rebuilds it as a TemplateAlgorithm.
 * Top-level children are read in document order. Runner and validator replace the defaults. Each
 * element creates its operator bean, restores its id, wraps it through ElementFactory, sizes its
 * slots and loads its metadata. Each connection joins two elements already read. Beans are created
 * by reflection and filled through commons-beanutils, and nested beans and arrays are read
 * recursively.
 */
package org.ixvevex.engine;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.beanutils.PropertyUtils;
import org.ixvevex.util.Convert;
import org.ixvevex.util.Metadata;
import org.ixvevex.util.SerializationException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Builds an algorithm from the XML that {@link AlgorithmWriter} writes.
 */
public class AlgorithmBuilder {

  /**
   * Set by each build call and read by readBean when it loads classes, including those of nested
   * beans.
   */
  private ClassLoader loader;

  public IAlgorithm build(InputStream in) throws SAXException, IOException, SerializationException {

    return build(in, getClass().getClassLoader());
  }

  /**
   * Operator, runner and validator classes are loaded through the given loader.
   */
  public IAlgorithm build(InputStream in, ClassLoader loader) throws SAXException, IOException, SerializationException {

    this.loader = loader;
    Element root;
    try {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    } catch (ParserConfigurationException pcx) {
      throw new SAXException(pcx);
    }
    // Only a document whose root tag is algorithm is accepted.
    if (!root.getTagName().equals("algorithm")) {
      throw new SAXException("root element is not algorithm");
    }

    AbstractAlgorithm algorithm = new TemplateAlgorithm(root.getAttribute("name"));
    Map elements = new HashMap();

    // A null tag takes every element child of the root, skipping text and comment nodes.
    for (Iterator it = children(root, null).iterator(); it.hasNext();) {
      Element node = (Element) it.next();
      String tag = node.getTagName();

      if (tag.equals("runner")) {
        algorithm.setRunner((AlgorithmRunner) readBean(node));
      } else if (tag.equals("validator")) {
        algorithm.setValidator((IValidator) readBean(node));
      } else if (tag.equals("element")) {
        IOperator operator = (IOperator) readBean(node);
        ((AbstractOperator) operator).setId(node.getAttribute("id"));

        IElement element = ElementFactory.newElement(operator);
        // The element joins the algorithm before its slots are sized and its metadata is set, so
        // it already has its algorithm for those steps.
        algorithm.addElement(element);
        // The inputs and outputs attributes must be decimal integers, or parseInt throws
        // NumberFormatException.
        element.setIncomingSize(Integer.parseInt(node.getAttribute("inputs")));
        element.setOutgoingSize(Integer.parseInt(node.getAttribute("outputs")));
        for (Iterator data = children(node, "metadata").iterator(); data.hasNext();) {
          Element metadata = (Element) data.next();
          element.setMetadata(new Metadata(metadata.getAttribute("path"), metadata.getAttribute("value")));
        }
        // Elements are keyed by the restored id. A later element with the same id replaces the
        // earlier one here, though both stay in the algorithm.
        elements.put(operator.getId(), element);
      } else if (tag.equals("connection")) {
        // A connection can only name elements that appear before it in the document. Otherwise the
        // lookup yields null and the build fails.
        IElement source = (IElement) elements.get(node.getAttribute("source"));
        IElement target = (IElement) elements.get(node.getAttribute("target"));
        if (source == null || target == null) {
          throw new SerializationException("connection between unknown elements");
        }
        algorithm.connect(source, Integer.parseInt(node.getAttribute("sourceSlot")),
            target, Integer.parseInt(node.getAttribute("targetSlot")));
      } else {
        throw new SAXException("unknown element " + tag);
      }
    }
    return algorithm;
  }

  /**
   * Creates the bean of the node's class and sets its properties. A property that its setter
   * vetoes is tried again after the others, as a bound may depend on the other bound.
   */
  private Object readBean(Element node) throws SerializationException {

    Object bean;
    try {
      // The class needs an accessible no-argument constructor. Any reflection failure is wrapped
      // with the class name.
      bean = Class.forName(node.getAttribute("class"), true, loader).getDeclaredConstructor().newInstance();
    } catch (Exception x) {
      throw new SerializationException("unable to create " + node.getAttribute("class"), x);
    }

    List pending = children(node, "property");
    Exception failure = null;
    // Each pass retries only the properties that failed the pass before. For example, with [max,
    // min] where max is refused until min is set, pass one sets min and pass two sets max. A pass
    // that sets nothing ends the loop, so it runs at most once per property.
    while (!pending.isEmpty()) {
      List failed = new ArrayList();
      for (Iterator it = pending.iterator(); it.hasNext();) {
        Element property = (Element) it.next();
        try {
          String name = property.getAttribute("name");
          PropertyUtils.setProperty(bean, name, readValue(property, PropertyUtils.getPropertyType(bean, name)));
        } catch (SerializationException sx) {
          // Failures inside nested beans are not retried; they abort the whole build at once.
          throw sx;
        } catch (Exception x) {
          failure = x;
          failed.add(property);
        }
      }
      // No progress in a pass: the last exception caught becomes the cause.
      if (failed.size() == pending.size()) {
        throw new SerializationException("unable to set the properties of " + node.getAttribute("class"), failure);
      }
      pending = failed;
    }
    return bean;
  }

  private Object readValue(Element node, Class type) throws SerializationException {

    // One array slot per item child. An item with no value, no class and no children leaves its
    // slot at the component default, null or zero.
    if (type.isArray()) {
      List items = children(node, "item");
      Object array = Array.newInstance(type.getComponentType(), items.size());
      for (int i = 0; i < items.size(); i++) {
        Element item = (Element) items.get(i);
        if (item.hasAttribute("value") || item.hasAttribute("class") || item.hasChildNodes()) {
          Array.set(array, i, readValue(item, type.getComponentType()));
        }
      }
      return array;
    }
    if (node.hasAttribute("value")) {
      // A value attribute is converted to the property's type by Convert.toObject.
      return Convert.toObject(node.getAttribute("value"), type);
    }
    // Without a value attribute, the node is read as a nested bean of its own class attribute.
    return readBean(node);
  }

  private static List children(Element node, String tag) {

    List list = new ArrayList();
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && (tag == null || ((Element) child).getTagName().equals(tag))) {
        list.add(child);
      }
    }
    return list;
  }
}
