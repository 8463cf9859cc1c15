/*
 * An algorithm that only records its name; setup and teardown do nothing.
 */
package org.ixvevex.engine;

public final class TemplateAlgorithm 
  extends 
    AbstractAlgorithm {

  public TemplateAlgorithm(String name) {

    this.name = name;
  }
  
  public void setup() {

  }
  
  public void teardown() {

  }
}
