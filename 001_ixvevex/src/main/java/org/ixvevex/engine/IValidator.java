package org.ixvevex.engine;

/**
 * Checks an algorithm before it is run.
 */
public interface IValidator {

  /**
   * DefaultValidator returns true only when it produced no messages.
   */
  public boolean validate(IAlgorithm algorithm);

  /**
   * @return the messages of the last validation, first the most important
   */
  public String[] getValidationResult();
}
