/*
 * Stand-in for the app's native "client-secrets" library (libclient-secrets.so), which is not
 * part of the sources and is served by no registry. com.zenderex.secrets.ClientSecrets loads it
 * with System.loadLibrary("client-secrets") and calls getSecret(int).
 *
 * This stand-in holds no secrets of its own: it reads the local environment's values (sign-in
 * client ids, redirect URLs, tenant values, API keys for the local stub server) from the data
 * file client-secrets.properties that the build copies beside the library, one "id=value" a line
 * ('#' starts a comment). An id that the file does not name throws IllegalArgumentException.
 *
 * The Maven build compiles it with the machine's gcc into target/native (see pom.xml), and the
 * tests find it through java.library.path.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define DATA_FILE_NAME "client-secrets.properties"
#define MAX_LINE 2048

/* Path of the data file: the directory of this library, then DATA_FILE_NAME. */
static int data_file_path(char *out, size_t size) {
    Dl_info info;
    if (dladdr((void *)&data_file_path, &info) == 0 || info.dli_fname == NULL) return -1;
    const char *slash = strrchr(info.dli_fname, '/');
    size_t dir_len = slash == NULL ? 0 : (size_t)(slash - info.dli_fname) + 1;
    if (dir_len + strlen(DATA_FILE_NAME) + 1 > size) return -1;
    memcpy(out, info.dli_fname, dir_len);
    strcpy(out + dir_len, DATA_FILE_NAME);
    return 0;
}

static char *trim(char *s) {
    while (*s == ' ' || *s == '\t') s++;
    size_t n = strlen(s);
    while (n > 0 && (s[n - 1] == '\n' || s[n - 1] == '\r' || s[n - 1] == ' ' || s[n - 1] == '\t')) s[--n] = '\0';
    return s;
}

/* Copies the value stored for id into out; returns 0 when found. */
static int lookup(int id, char *out, size_t size, char *path, size_t path_size) {
    if (data_file_path(path, path_size) != 0) return -1;
    FILE *file = fopen(path, "r");
    if (file == NULL) return -1;
    char line[MAX_LINE];
    int found = -1;
    while (found != 0 && fgets(line, sizeof line, file) != NULL) {
        char *entry = trim(line);
        if (*entry == '#' || *entry == '\0') continue;
        char *eq = strchr(entry, '=');
        if (eq == NULL) continue;
        *eq = '\0';
        char *end;
        long key = strtol(trim(entry), &end, 10);
        if (*end != '\0' || key != id) continue;
        char *value = trim(eq + 1);
        if (strlen(value) + 1 > size) break;
        strcpy(out, value);
        found = 0;
    }
    fclose(file);
    return found;
}

JNIEXPORT jstring JNICALL
Java_com_zenderex_secrets_ClientSecrets_getSecret(JNIEnv *env, jobject self, jint id) {
    (void)self;
    char value[MAX_LINE];
    char path[4096] = DATA_FILE_NAME;
    if (lookup((int)id, value, sizeof value, path, sizeof path) != 0) {
        char message[4200];
        snprintf(message, sizeof message, "no client secret %d in %s", (int)id, path);
        jclass error = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
        if (error != NULL) (*env)->ThrowNew(env, error, message);
        return NULL;
    }
    return (*env)->NewStringUTF(env, value);
}
