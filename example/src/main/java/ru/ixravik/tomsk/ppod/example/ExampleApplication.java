/*
 * Starts a Spring Boot application and, once it is up, passes each command-line argument in order
 * to SecurityLogger.signIn, so one sign-in event is sent per argument.
 */
package ru.ixravik.tomsk.ppod.example;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.SecurityLogger;

/**
 * Пример приложения: журналирует вход каждого пользователя, переданного в командной строке.
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public CommandLineRunner signIn(SecurityLogger securityLogger) {
        // Spring calls this with the arguments as given, so with no arguments no event is sent.
        return logins -> {
            for (String login : logins) {
                securityLogger.signIn(login);
            }
        };
    }
}
