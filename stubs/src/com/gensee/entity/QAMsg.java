// Stand-in for the Gensee VOD SDK: a question / answer of a replay's Q&A history.
package com.gensee.entity;

public class QAMsg {
}
