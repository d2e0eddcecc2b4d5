// Stand-in for the RongCloud IM SDK (not served): names a message content type and says how it is stored and counted.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** 不存储，不计数 */
    int NONE = 0;
    /** 存储到本地 */
    int ISPERSISTED = 1;
    /** 存储并计入未读数 */
    int ISCOUNTED = 3;
    /** 状态消息，不存储不计数 */
    int STATUS = 16;

    String value();

    int flag() default NONE;
}
