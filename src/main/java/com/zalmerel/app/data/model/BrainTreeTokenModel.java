package com.zalmerel.app.data.model;

/**
 * Reply type of APIInterface.getBrainTreeToken. No code reads it yet, so it maps no fields.
 */
public class BrainTreeTokenModel {
}
