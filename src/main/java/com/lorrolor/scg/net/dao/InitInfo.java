/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.lorrolor.scg.net.dao;

public class InitInfo {
}
