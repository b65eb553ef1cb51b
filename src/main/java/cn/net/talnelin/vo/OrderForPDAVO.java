/*
 * Declares a public class with no fields or methods of its own.
 */
package cn.net.talnelin.vo;

public class OrderForPDAVO {
}
