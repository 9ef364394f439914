/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.welbelia.ecommerce.upgradeUI.other.model.bean;

public class RuleInfoBean {
}
