/*
 * Defines a Serializable type that has no fields, only a fixed serialVersionUID.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

public class ContactCardNumMsg  implements Serializable{

	private static final long serialVersionUID = -3758968719591941574L;
}
