/*
 * Persists one condition of a default access-control entry as a row of the
 * shared_default_ace_condition table. A condition pairs a ConditionCategory with a value. Taxonomy
 * conditions also carry a taxonomy URI and an IS/NOT operator, which the two-argument constructor
 * leaves null. Equality and hashing use the four content fields but not the generated cid, so
 * conditions compare by content rather than by database identity.
 */
package com.hp.systinet.security.acl;

import com.hp.systinet.lang.StringUtil;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "shared_default_ace_condition")
public class DefaultAceCondition implements Serializable {
    /**
     * Both enums are stored by name (EnumType.STRING), so renaming a constant changes the value
     * expected in existing rows, while reordering constants does not.
     */
    public static enum ConditionCategory {USER, GROUP, ROLE, RESOURCE_TYPE, CATEGORY} ;
    public static enum Operator {IS, NOT} ;
    
    /**
     * Surrogate key filled by the GeneratorBridge strategy on insert. It is left out of equals and
     * hashCode.
     */
    protected long cid;
    ConditionCategory category = null;
    String value = null;
    String taxUri = null;
    Operator operator = null;


    /**
     * No-argument constructor used by JPA when loading rows. All fields start null and cid starts
     * at 0.
     */
    public DefaultAceCondition() {
        super();
    }

    /**
     * Default artifact type condition or default principal condition (@see {@link ConditionCategory}).
     * 
     * @param conditionCategory which category to use: USER, GROUP, ROLE, RESOURCE_TYPE
     * @param conditionValue user name or group name or role name or artif type id, based on category
     */
    public DefaultAceCondition(ConditionCategory conditionCategory, String conditionValue) {
        super();
        this.category = conditionCategory;
        this.value = conditionValue;
    }
    
    /**
     * Default taxonomy condition.
     * 
     * @param conditionCategory has to be CATEGORY
     * @param conditionValue single taxonomy value
     * @param taxUri taxonomy uri
     * @param operator IS or NOT
     */
    public DefaultAceCondition(ConditionCategory conditionCategory, String conditionValue,
            String taxUri, Operator operator) {
        super();
        this.category = conditionCategory;
        this.value = conditionValue;
        this.taxUri = taxUri;
        this.operator = operator;
    }

    @Id
    @GenericGenerator(name = "GeneratorBridge", strategy = "com.hp.systinet.persistence.id.GeneratorBridge")
    @GeneratedValue(generator = "GeneratorBridge")
    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    @Enumerated(EnumType.STRING)
    public ConditionCategory getCategory() {
        return category;
    }

    public void setCategory(ConditionCategory category) {
        this.category = category;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTaxUri() {
        return taxUri;
    }

    public void setTaxUri(String taxUri) {
        this.taxUri = taxUri;
    }

    @Enumerated(EnumType.STRING)
    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public String toString() {
        return StringUtil.createToString(this);
    }
    
    /**
     * Two conditions with different cid values but the same category, value, taxUri and operator
     * are equal. The exact class check means a subclass instance never equals a base-class
     * instance.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (obj.getClass() != getClass()) {
            return false;
        }
        DefaultAceCondition rhs = (DefaultAceCondition) obj;
        return new EqualsBuilder()
                .append(category, rhs.category)
                .append(value, rhs.value)
                .append(taxUri, rhs.taxUri)
                .append(operator, rhs.operator)
                .isEquals();
    }

    /**
     * Built from the same four fields as equals, so equal conditions hash alike. Changing any of
     * them while the object sits in a HashSet leaves it under its old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder(17, 31).
            append(category).
            append(value).
            append(taxUri).
            append(operator).
            toHashCode();
    }
}
