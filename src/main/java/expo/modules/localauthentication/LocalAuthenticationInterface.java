/*
 * Lets an implementer receive a LocalAuthenticationModule through one setter.
 */
package expo.modules.localauthentication;

public interface LocalAuthenticationInterface {
  void setLocalAuthenticationModule(LocalAuthenticationModule localAuthenticationModule);
}
