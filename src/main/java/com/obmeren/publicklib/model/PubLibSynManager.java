package com.obmeren.publicklib.model;

/**
 * Base of the library's sync managers. The cloud document sync (cloud.dalvetec.CosSyncManager)
 * extends it; its file transfers and sync handles are static members of that subclass.
 */
public class PubLibSynManager {
}
