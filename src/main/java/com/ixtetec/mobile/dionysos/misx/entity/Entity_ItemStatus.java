package com.ixtetec.mobile.dionysos.misx.entity;

/**
 * Row type of Activity_ItemStatus's list field. No screen reads or writes its contents, so it
 * has no fields.
 */
public class Entity_ItemStatus {
}
