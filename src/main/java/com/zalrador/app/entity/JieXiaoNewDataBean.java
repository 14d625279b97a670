/*
 * Declares no members of its own, so it carries only what BaseBean provides.
 */
package com.zalrador.app.entity;

public class JieXiaoNewDataBean extends BaseBean {
}
