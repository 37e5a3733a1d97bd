/*
 * Empty base class for AdRequestReporter that adds no state or behavior.
 */
package n.s.a.adstat;

public class StatBase {
}
