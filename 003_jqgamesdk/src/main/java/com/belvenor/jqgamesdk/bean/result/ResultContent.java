package com.belvenor.jqgamesdk.bean.result;

/**
 * A fusion server answer: {"head":{"responseCode","responseMsg"},"body":{...}}.
 */
public class ResultContent<T> {

    private ResultHead head;
    private T body;

    public ResultHead getHead() { return head; }

    public T getBody() { return body; }
}
