package org.ixvevex.ui;

import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.PropertyUtils;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.ixvevex.engine.AttributeDescriptor;
import org.ixvevex.util.Convert;

/**
 * A text cell editor vetoing every thinkable awkward user input.
 * 
 */
public class ValidatingTextCellEditor extends TextCellEditor {

    protected Object bean = null;
    protected AttributeDescriptor descriptor = null;

    /**
     * Creates a new text cell editor validating input for the property of the
     * given bean described by the given descriptor.
     * 
     * @param composite
     * @param bean
     * @param descriptor
     */
    public ValidatingTextCellEditor(Composite composite, Object bean, AttributeDescriptor descriptor) {
        super(composite);
        this.bean = bean;
        this.descriptor = descriptor;
        setValidator(new Validator());
    }

    /**
     * Validates by writing the converted value to the bean and then writing the old value back, so
     * a setter that vetoes or throws rejects the input.
     */
    protected class Validator implements ICellEditorValidator {

        /**
         * @see ICellEditorValidator#isValid(java.lang.Object)
         */
        public String isValid(Object value) {
            // Returning null means valid. Any string is shown as the error and blocks the edit.
            try {
                String property = descriptor.getName();

                // dry run:
                // store old value
                // convert to right datatype
                // test error throw
                // restore old value
                // return null    		
                Object oldValue = PropertyUtils.getProperty(bean, property);
                Class datatype = PropertyUtils.getPropertyType(bean, property);
                Object newValue = Convert.toObject((String) value, datatype);

                // The bean really receives the new value for a moment, so setters with side
                // effects run twice per check.
                PropertyUtils.setProperty(bean, property, newValue);
                PropertyUtils.setProperty(bean, property, oldValue);
                return null;
            } catch (ConversionException cx) {
                return "entered string cannot be converted to the datatype of the property";
            } catch (NoSuchMethodException nsmx) {
                return "property not readable/writable";
            } catch (IllegalAccessException iax) {
                return "property not accessible";
            } catch (InvocationTargetException itx) {
                // Setter exceptions arrive wrapped. A veto's own message reaches the user, and
                // anything else gets the generic text.
                Throwable t = itx.getCause();

                if (t instanceof PropertyVetoException) {
                    return ((PropertyVetoException) t).getMessage();
                } else {
                    return "property not accessible";
                }
            }
        }
    }
}
