// Stand-in for a Firebase Installations internal (an auth token); Firebase is not in this build.
package app.auth;

public class InstallationToken {
    public String token;
}
