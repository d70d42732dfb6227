/*
 * Assembles a JavaScript snippet by appending fragments in call order, and build returns the text
 * and resets the buffer so the builder can be reused. For example, withFrames("a",
 * "b").withClickById("x") gives
 * document.getElementById('a').contentWindow.document.getElementById('b').contentWindow.document.getElementById('x').click().
 */
package com.ixnevia.automation.utils.core.builders;

import java.util.Arrays;

public class JavaScriptBuilder {
  private StringBuilder jsBuilder = new StringBuilder();

  private JavaScriptBuilder() {}

  public static JavaScriptBuilder create() {
    return new JavaScriptBuilder();
  }

  public JavaScriptBuilder withFrames(String... frameIds) {
    Arrays.asList(frameIds).forEach(frameId -> jsBuilder.append(String.format("document.getElementById('%s').contentWindow.", frameId)));
    return this;
  }

  public JavaScriptBuilder withClickById(String id) {
    jsBuilder.append(String.format("document.getElementById('%s').click()", id));
    return this;
  }

  public JavaScriptBuilder withClickByXPath(String xpath) {
    jsBuilder.append(String.format("(document.evaluate(\"%s\", document, null, XPathResult.FIRST_ORDERED_NODE_TYPE, null).singleNodeValue).click();", xpath));
    return this;
  }

  public String build() {
    final String builtJs = jsBuilder.toString();
    jsBuilder = new StringBuilder();
    return builtJs;
  }
}
