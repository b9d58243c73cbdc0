// Stand-in for the platform's command-line option parser that calls setters on a target object.
package org.systinet.getopt.manager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses command-line options and calls a named public {@code method(String)} of the target for
 * each one found, in command-line order.
 * <p>
 * Accepted forms: {@code --name=value}, {@code --name value}, {@code -x value}, {@code -xvalue};
 * short options without argument can be grouped ({@code -hv}). {@code --} ends the options;
 * words that are not options are skipped. Argument modes: {@link #NO_ARGUMENT} (the method gets
 * null), {@link #OPTIONAL_ARGUMENT} (the attached value, else the next word unless it starts with
 * '-', else null), {@link #REQUIRED_ARGUMENT} (the attached value, else the next word).
 * <p>
 * On an unknown option or a missing argument the target's error handler
 * {@code method(int getopt, int optopt)} is called, getopt-style: {@code getopt} is {@code '?'}
 * for an unknown option and {@code ':'} for a missing argument, {@code optopt} is the short option
 * character concerned, or 0 for a long option. Parsing then goes on with the next word.
 */
public class GetoptManager {

    public static final int NO_ARGUMENT = 0;
    public static final int OPTIONAL_ARGUMENT = 1;
    public static final int REQUIRED_ARGUMENT = 2;

    private final String progName;
    private final String[] args;
    private final Object target;
    private final Method errorHandler;
    private final Map<String, Option> longOptions = new HashMap<String, Option>();
    private final Map<Character, Option> shortOptions = new HashMap<Character, Option>();

    /**
     * @param progName program name, used in messages
     * @param args the command line
     * @param target object whose methods are called
     * @param errorHandlerMethod name of the target's public {@code method(int, int)}
     */
    public GetoptManager(String progName, String[] args, Object target, String errorHandlerMethod) {
        this.progName = progName;
        this.args = args == null ? new String[0] : args.clone();
        this.target = target;
        try {
            this.errorHandler = target.getClass().getMethod(errorHandlerMethod, int.class, int.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(progName + ": no public method " + errorHandlerMethod
                    + "(int, int) in " + target.getClass().getName(), e);
        }
    }

    /**
     * Adds a long option ({@code --longName}).
     */
    public void addOption(String longName, int argMode, String methodName) {
        longOptions.put(longName, new Option(longName, (char) 0, argMode, methodName));
    }

    /**
     * Adds a short option ({@code -x}).
     */
    public void addOption(char shortName, int argMode, String methodName) {
        shortOptions.put(Character.valueOf(shortName), new Option(null, shortName, argMode, methodName));
    }

    /**
     * Parses the command line and calls the options' methods.
     */
    public void process() {
        int i = 0;
        while (i < args.length) {
            String word = args[i++];
            if ("--".equals(word)) {
                return;
            }
            if (word.startsWith("--")) {
                String name = word.substring(2);
                String value = null;
                int eq = name.indexOf('=');
                if (eq >= 0) {
                    value = name.substring(eq + 1);
                    name = name.substring(0, eq);
                }
                Option option = longOptions.get(name);
                if (option == null) {
                    error('?', 0);
                    continue;
                }
                if (option.argMode == NO_ARGUMENT) {
                    if (value != null) {
                        error('?', 0);
                        continue;
                    }
                } else if (value == null) {
                    if (i < args.length && (option.argMode == REQUIRED_ARGUMENT || !args[i].startsWith("-"))) {
                        value = args[i++];
                    } else if (option.argMode == REQUIRED_ARGUMENT) {
                        error(':', 0);
                        continue;
                    }
                }
                call(option, value);
            } else if (word.startsWith("-") && word.length() > 1) {
                for (int pos = 1; pos < word.length(); pos++) {
                    char c = word.charAt(pos);
                    Option option = shortOptions.get(Character.valueOf(c));
                    if (option == null) {
                        error('?', c);
                        continue;
                    }
                    if (option.argMode == NO_ARGUMENT) {
                        call(option, null);
                        continue;
                    }
                    String value = null;
                    if (pos + 1 < word.length()) {
                        value = word.substring(pos + 1);
                    } else if (i < args.length
                            && (option.argMode == REQUIRED_ARGUMENT || !args[i].startsWith("-"))) {
                        value = args[i++];
                    } else if (option.argMode == REQUIRED_ARGUMENT) {
                        error(':', c);
                        break;
                    }
                    call(option, value);
                    break;
                }
            }
            // other words are not options and are skipped
        }
    }

    private void call(Option option, String value) {
        invoke(option.method, value);
    }

    private void error(int getopt, int optopt) {
        invoke(errorHandler, Integer.valueOf(getopt), Integer.valueOf(optopt));
    }

    private void invoke(Method method, Object... values) {
        try {
            method.invoke(target, values);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(progName + ": cannot call " + method, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(progName + ": " + method + " failed", cause);
        }
    }

    private class Option {
        final int argMode;
        final Method method;

        Option(String longName, char shortName, int argMode, String methodName) {
            if (argMode < NO_ARGUMENT || argMode > REQUIRED_ARGUMENT) {
                throw new IllegalArgumentException("argMode " + argMode);
            }
            this.argMode = argMode;
            try {
                this.method = target.getClass().getMethod(methodName, String.class);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(progName + ": no public method " + methodName
                        + "(String) in " + target.getClass().getName() + " for option "
                        + (longName != null ? "--" + longName : "-" + shortName), e);
            }
        }
    }
}
