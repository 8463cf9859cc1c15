package org.ixvevex.engine;

import java.io.Serializable;

import org.ixvevex.core.GenotypeRepository;

/**
 * The kind of data (genotype value class) an operator works on.
 */
public interface IDatatype
  extends
    Serializable {

  /**
   * The datatype of Object, which fits any data. It is fetched from the repository when this
   * interface is initialized.
   */
  public static final IDatatype UNIVERSAL = GenotypeRepository.getID(Object.class);

  public String getName();

  public Class getReferencedClass();
}
