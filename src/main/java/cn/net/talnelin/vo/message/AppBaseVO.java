/*
 * Empty Serializable base type; it adds only a fixed serialVersionUID.
 */
package cn.net.talnelin.vo.message;

import java.io.Serializable;

public class AppBaseVO implements Serializable{

	private static final long serialVersionUID = -9207564141818134334L;

}
